/*
 * Three constants with no fields; callers decide what each does.
 */
package org.evdevel.ssfm.enums;

/**
 * 窗体转换类型
 */
public enum ChangeType {
	CHANGE, PUSH, POP;
}
