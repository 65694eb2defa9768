/*
 * Four constants with no fields; using code gives them meaning.
 */
package org.evdevel.ssfm.enums;

/**
 * 获取途径
 */
public enum FoundType {
	EQUIPMENT,MONSTER,TASKS,ROLE;
}
