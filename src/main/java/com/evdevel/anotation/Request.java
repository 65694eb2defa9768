/*
 * The annotation is kept at runtime on methods, and BaseGame.addRequests collects the public
 * methods whose value equals the incoming url.
 */
package com.evdevel.anotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 请求名: 服务端与客户端按此名分派消息
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Request {
	String value();
}
