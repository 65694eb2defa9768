/*
 * Pairs a reflected method with the object it runs on, so a handler can be stored and invoked
 * later.
 */
package com.evdevel.refect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 一个处理方法与它所属的对象
 */
public class MethodInstance {
	private Method method;
	private Object target;

	public MethodInstance(Method method, Object target) {
		this.method = method;
		this.target = target;
	}

	public Method getMethod() {
		return method;
	}

	public Object getTarget() {
		return target;
	}

	public Object invoke(Object... args) throws Exception {
		try {
			return method.invoke(target, args);
		} catch (InvocationTargetException e) {
			// Unwraps the reflection wrapper so callers see the handler's own exception; an Error
			// cause leaves the wrapper in place.
			if (e.getCause() instanceof Exception) {
				throw (Exception) e.getCause();
			}
			throw e;
		}
	}

	@Override
	public String toString() {
		return target.getClass().getName() + "." + method.getName();
	}
}
