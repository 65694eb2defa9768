/*
 * Holds shared constants: server reply and result codes, an invalid-index marker, the server host
 * and TCP port, and a command name.
 */
package org.evdevel.ssfm.assets;

import com.evdevel.gdx.core.base.BaseConstant;

/**<p> Constant 类</p>
 * <p>全局公共常量类</p>
 */
public class Constant extends BaseConstant{
	public static final int BACK_MSG_PAR_EXEP = -1;
	public static final int BACK_MSG_NOLOGIN = -2;
	/**
	 * Declared as Object, so 3 is stored as a boxed Integer.
	 */
	public static final Object EXCEPTION = 3;
	public static final int FAIL = 1;
	public static final int SUCCESS = 0;
	public static final int NOLOGIN = 2;
	//无效下表
	public static final int INVALID_INDEX = -1;
	public static final String SERVER_HOST = "203.0.113.10";
	public static final int TCP_PORT = 7405;
	public static final String SEND_UPDATE_USERINFO = "updatehome";
}
