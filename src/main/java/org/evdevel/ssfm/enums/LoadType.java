/*
 * Four constants, one per pairing of the DISS/NODISS and LOAD/NOLOAD parts.
 */
package org.evdevel.ssfm.enums;

/**
 * 是否含有遮罩资源文件
 */
public enum LoadType {
	DISS_LOAD,DISS_NOLOAD,NODISS_LOAD,NODISS_NOLOAD;
}
