-- Game data read by Dao (Android) and the desktop listener: the build turns this file into
-- assets/zieckey.db. The type column picks the vo class; every other column fills the public
-- field of its name. One statement per ';' at a line's end.
CREATE TABLE equipments(id INTEGER PRIMARY KEY, type INTEGER NOT NULL, name TEXT NOT NULL, "desc" TEXT NOT NULL,
  image TEXT NOT NULL, level INTEGER, buy_mcoin INTEGER DEFAULT -1, buy_hcoin INTEGER DEFAULT -1,
  up_mcoin INTEGER DEFAULT 0, up_hcoin INTEGER DEFAULT 0, attack INTEGER DEFAULT 0, defense INTEGER DEFAULT 0,
  cd INTEGER DEFAULT 0, invincible INTEGER DEFAULT 0, addattack INTEGER DEFAULT 0, restore INTEGER DEFAULT 0);
CREATE TABLE monsters(id INTEGER PRIMARY KEY, type INTEGER NOT NULL DEFAULT 10, code TEXT NOT NULL,
  attack INTEGER, defense INTEGER, hp INTEGER, dropmcoin INTEGER, experience INTEGER);
CREATE TABLE tasks(id INTEGER PRIMARY KEY, type INTEGER NOT NULL, taskname TEXT, taskdesc TEXT, tasktarget TEXT,
  receive INTEGER, reward INTEGER);
CREATE TABLE role(id INTEGER PRIMARY KEY, type INTEGER NOT NULL, attack INTEGER, def INTEGER, hp INTEGER);
