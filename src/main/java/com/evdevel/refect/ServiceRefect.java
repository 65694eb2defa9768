package com.evdevel.refect;

import com.evdevel.anotation.Request;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 创建每个服务的实例, 按 @Request 的名字登记处理方法
 */
public class ServiceRefect {
	private List<Object> services = new ArrayList<Object>();
	private Map<String, MethodInstance> handlers = new HashMap<String, MethodInstance>();

	public ServiceRefect(List<Class<?>> classes) {
		for (Class<?> clazz : classes) {
			// A service that cannot be built or scanned (e.g. a missing class it refers to) is
			// skipped; the others still load.
			try {
				// The class needs a no-argument constructor that can be called from here;
				// otherwise it is skipped.
				Object service = clazz.getDeclaredConstructor().newInstance();
				for (Method method : clazz.getMethods()) {
					Request request = method.getAnnotation(Request.class);
					// For a duplicate url the first method registered keeps it. Classes are
					// scanned in list order, and getMethods also returns inherited public methods.
					if (request != null && !handlers.containsKey(request.value())) {
						handlers.put(request.value(), new MethodInstance(method, service));
					}
				}
				// Only a service that was built and fully scanned is added.
				services.add(service);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	public List<Object> getServices() {
		return services;
	}

	public MethodInstance getHandler(String url) {
		return handlers.get(url);
	}
}
