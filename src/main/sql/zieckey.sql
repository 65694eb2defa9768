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

-- Weapons (type 1-4: the weapon of profession 0-3) and armour (type 5 male, 6 female). Each
-- series is five consecutive ids of levels 1-5, as an upgrade turns item id into id+1; only
-- level 1 is sold, and only for one kind of coin (an item with both prices is listed twice).
-- Registration hands out 1, 26, 51, 76 (weapons) and 101, 121 (armour). image names a region
-- of img/public.pack.
WITH series(id, type, name, "desc", image, buy_mcoin, buy_hcoin, attack, defense, up) AS (VALUES
  (1, 1, '青锋剑', '剑侠的佩剑', 'w11', -1, -1, 12, 0, 1),
  (6, 1, '紫电剑', '剑侠的宝剑,铜钱可买', 'w12', 2000, -1, 30, 0, 2),
  (11, 1, '轩辕剑', '剑侠的神剑,元宝可买', 'w13', -1, 20, 60, 0, 3),
  (26, 2, '桃木杖', '道童的法杖', 'w21', -1, -1, 12, 0, 1),
  (31, 2, '玉清杖', '道童的宝杖,铜钱可买', 'w22', 2000, -1, 30, 0, 2),
  (36, 2, '太乙杖', '道童的神杖,元宝可买', 'w23', -1, 20, 60, 0, 3),
  (51, 3, '青藤鞭', '蛇女的长鞭', 'w31', -1, -1, 12, 0, 1),
  (56, 3, '赤练鞭', '蛇女的宝鞭,铜钱可买', 'w32', 2000, -1, 30, 0, 2),
  (61, 3, '金蛇鞭', '蛇女的神鞭,元宝可买', 'w33', -1, 20, 60, 0, 3),
  (76, 4, '引魂铃', '巫女的法铃', 'w41', -1, -1, 12, 0, 1),
  (81, 4, '摄魂铃', '巫女的宝铃,铜钱可买', 'w42', 2000, -1, 30, 0, 2),
  (86, 4, '镇魂铃', '巫女的神铃,元宝可买', 'w43', -1, 20, 60, 0, 3),
  (101, 5, '布衣', '男子的护甲', 'a51', -1, -1, 0, 8, 1),
  (106, 5, '锁子甲', '男子的护甲,铜钱可买', 'a52', 1500, -1, 0, 20, 2),
  (111, 5, '玄武甲', '男子的护甲,元宝可买', 'a53', -1, 15, 0, 40, 3),
  (121, 6, '罗裙', '女子的护甲', 'a61', -1, -1, 0, 8, 1),
  (126, 6, '云锦衣', '女子的护甲,铜钱可买', 'a62', 1500, -1, 0, 20, 2),
  (131, 6, '霓裳羽衣', '女子的护甲,元宝可买', 'a63', -1, 15, 0, 40, 3)),
levels(n) AS (VALUES (1), (2), (3), (4), (5))
INSERT INTO equipments(id, type, name, "desc", image, level, buy_mcoin, buy_hcoin, up_mcoin, up_hcoin, attack, defense)
SELECT id + n - 1, type, name, "desc", image, n,
  CASE n WHEN 1 THEN buy_mcoin ELSE -1 END, CASE n WHEN 1 THEN buy_hcoin ELSE -1 END,
  CASE n WHEN 5 THEN 0 ELSE 200 * up * n END, CASE n WHEN 5 THEN 0 ELSE 5 * up * n END,
  attack * (n + 1) / 2, defense * (n + 1) / 2
FROM series, levels ORDER BY 1;

-- Skills 141-152, loaded all together by the bag. Chains of levels 1-4: type 7 heals restore %
-- of the max hp (slot ji1), type 8 adds addattack % for invincible seconds (ji2), type 9 makes
-- the hero invincible for invincible seconds (ji3). cd in seconds, buy_hcoin = unlock price,
-- image names a region of img/public.pack, and "s"+image one of img/core.pack.
INSERT INTO equipments(id, type, name, "desc", image, level, buy_mcoin, buy_hcoin, up_mcoin, up_hcoin, cd, invincible, addattack, restore) VALUES
  (141, 7, '回春术', '恢复20%生命', 'k7', 1, -1, 10, 500, 10, 20, 0, 0, 20),
  (142, 7, '回春术', '恢复30%生命', 'k7', 2, -1, 20, 1000, 20, 18, 0, 0, 30),
  (143, 7, '回春术', '恢复40%生命', 'k7', 3, -1, 30, 1500, 30, 16, 0, 0, 40),
  (144, 7, '回春术', '恢复50%生命', 'k7', 4, -1, 40, 0, 0, 14, 0, 0, 50),
  (145, 8, '狂暴', '8秒内攻击加20%', 'k8', 1, -1, 10, 500, 10, 25, 8, 20, 0),
  (146, 8, '狂暴', '10秒内攻击加30%', 'k8', 2, -1, 20, 1000, 20, 23, 10, 30, 0),
  (147, 8, '狂暴', '12秒内攻击加40%', 'k8', 3, -1, 30, 1500, 30, 21, 12, 40, 0),
  (148, 8, '狂暴', '15秒内攻击加50%', 'k8', 4, -1, 40, 0, 0, 19, 15, 50, 0),
  (149, 9, '金钟罩', '3秒内刀枪不入', 'k9', 1, -1, 10, 500, 10, 30, 3, 0, 0),
  (150, 9, '金钟罩', '4秒内刀枪不入', 'k9', 2, -1, 20, 1000, 20, 28, 4, 0, 0),
  (151, 9, '金钟罩', '5秒内刀枪不入', 'k9', 3, -1, 30, 1500, 30, 26, 5, 0, 0),
  (152, 9, '金钟罩', '6秒内刀枪不入', 'k9', 4, -1, 40, 0, 0, 24, 6, 0, 0);

-- Yuanbao packs (type 17) listed by the recharge dialog, ids = the billing product codes 200-209,
-- buy_hcoin is the price in points (100 points = 1 yuan).
INSERT INTO equipments(id, type, name, "desc", image, level, buy_hcoin) VALUES
  (200, 17, '10元宝', '充值获得10元宝', 'gift', 1, 100),
  (201, 17, '20元宝', '充值获得20元宝', 'gift', 1, 200),
  (202, 17, '30元宝', '充值获得30元宝', 'gift', 1, 300),
  (203, 17, '40元宝', '充值获得40元宝', 'gift', 1, 400),
  (204, 17, '50元宝', '充值获得50元宝', 'gift', 1, 500),
  (205, 17, '60元宝', '充值获得60元宝', 'gift', 1, 600),
  (206, 17, '70元宝', '充值获得70元宝', 'gift', 1, 700),
  (207, 17, '80元宝', '充值获得80元宝', 'gift', 1, 800),
  (208, 17, '90元宝', '充值获得90元宝', 'gift', 1, 900),
  (209, 17, '100元宝', '充值获得100元宝', 'gift', 1, 1000);

-- Monsters, looked up by code = z (or b for the boss) + map number 1-6 + section number 1-8,
-- the boss only comes in section 8. They grow stronger with f = (map-1)*8 + section.
WITH RECURSIVE f(n) AS (SELECT 1 UNION ALL SELECT n + 1 FROM f WHERE n < 48)
INSERT INTO monsters(type, code, attack, defense, hp, dropmcoin, experience)
SELECT 10, 'z' || ((n - 1) / 8 + 1) || ((n - 1) % 8 + 1), 15 + 3 * n, 4 + n, 60 + 20 * n, 5 + n, 10 + 3 * n FROM f
UNION ALL
SELECT 10, 'b' || (n / 8) || '8', 40 + 4 * n, 10 + 2 * n, 1500 + 80 * n, 200 + 10 * n, 300 + 20 * n FROM f WHERE n % 8 = 0;

-- Tasks 1-6: daily points tasks, receive = points to reach today, reward = copper.
-- Tasks 10-15: main-line tasks, done on reaching maps 2-6 and on clearing map 6.
INSERT INTO tasks(id, type, taskname, taskdesc, tasktarget, receive, reward) VALUES
  (1, 11, '积分达到8', '今日获得8积分', '8积分', 8, 100),
  (2, 11, '积分达到20', '今日获得20积分', '20积分', 20, 200),
  (3, 11, '积分达到40', '今日获得40积分', '40积分', 40, 300),
  (4, 11, '积分达到60', '今日获得60积分', '60积分', 60, 500),
  (5, 11, '积分达到100', '今日获得100积分', '100积分', 100, 800),
  (6, 11, '积分达到150', '今日获得150积分', '150积分', 150, 1200),
  (10, 12, '初出茅庐', '通关第一章', '第一章', 0, 500),
  (11, 12, '小试牛刀', '通关第二章', '第二章', 0, 1000),
  (12, 12, '崭露头角', '通关第三章', '第三章', 0, 1500),
  (13, 12, '声名鹊起', '通关第四章', '第四章', 0, 2000),
  (14, 12, '威震一方', '通关第五章', '第五章', 0, 2500),
  (15, 12, '降魔天尊', '通关第六章', '第六章', 0, 3000);

-- Base values of each profession (0 剑侠, 1 道童, 2 蛇女, 3 巫女; type 13-16) at levels 1-50,
-- id = profession*50 + level.
WITH RECURSIVE lv(n) AS (SELECT 1 UNION ALL SELECT n + 1 FROM lv WHERE n < 50),
prof(p, attack, def, hp) AS (VALUES (0, 22, 10, 520), (1, 20, 9, 500), (2, 24, 8, 460), (3, 26, 7, 440))
INSERT INTO role(id, type, attack, def, hp)
SELECT p * 50 + n, 13 + p, attack + 5 * (n - 1), def + 3 * (n - 1), hp + 60 * (n - 1) FROM prof, lv ORDER BY 1;
