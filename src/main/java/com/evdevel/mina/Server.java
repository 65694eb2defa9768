/*
 * Runs an in-process message server that is configured from an XML stream. The constructor reads a
 * log switch and the service classes for ServiceRefect, builds a ConnectionPool from the database
 * element, injects it into @Init fields and registers session-annotated methods as lifecycle
 * handlers. connect closes any previous pair, makes two IoSessions that share two string lists in
 * crossed order, and starts a worker thread. The worker reads each message on the server end and
 * dispatches it. Messages are JSON: "do" names the handler, "param" holds its arguments, and an id
 * of -1 gets an idle reply.
 */
package com.evdevel.mina;

import atg.taglib.json.util.JSONObject;

import com.evdevel.anotation.HReq;
import com.evdevel.anotation.Init;
import com.evdevel.anotation.Param;
import com.evdevel.anotation.SessionClose;
import com.evdevel.anotation.SessionCreate;
import com.evdevel.anotation.SessionExcption;
import com.evdevel.anotation.SessionIdle;
import com.evdevel.anotation.SessionOpen;
import com.evdevel.anotation.SrcParam;
import com.evdevel.dao.ConnectionPool;
import com.evdevel.json.JsonCovert;
import com.evdevel.mina.handler.HRequset;
import com.evdevel.refect.MethodInstance;
import com.evdevel.refect.ServiceRefect;

import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import org.evdevel.net.IoSession;

public class Server implements Runnable {
	/**
	 * Turns message logging on or off; the showLog attribute of the log element overwrites it.
	 */
	private boolean showlog = true;
	/**
	 * Thread running run(); replaced by each start and cleared by stop.
	 */
	private Thread currentThread;
	
	private IoSession session;// 客户端的session

	/**
	 * Lifecycle handlers keyed 0 close, 1 open, 2 create, 3 idle, 4 exception; filled by
	 * initSessionHandler.
	 */
	private Map<Integer,MethodInstance> sessionHandlers;
	private Element root;
	private IoSession clientSession;
	/**
	 * Held by connect, so two callers cannot interleave tearing down and rebuilding the session
	 * pair.
	 */
	private final Object lock = new Object();
	private ServiceRefect controller;
	private ConnectionPool connectionPool;
	/**
	 * When non-null, used in place of the url attribute of the database element.
	 */
	private String usedburl;
	public Server(InputStream stream) {
		this(stream,null);
	}
	public Server(InputStream stream,String _url){
		usedburl = _url;
		sessionHandlers = new HashMap<Integer, MethodInstance>();
		init(stream);
		
	}

	private void fail(String errorInfo) {
		if (errorInfo != null) {
			System.err.println(errorInfo);
		}
		System.err.println("can not start com.evdevel.mina.Server!");
	}

	private Object[] getParams(HRequset request, Object srcParam, Method method) {
		Annotation[][] annotations = method.getParameterAnnotations();
		Object[] params = new Object[method.getParameterTypes().length];
		Class<?>[] parameterTypes = method.getParameterTypes();
		try {
			for (int i = 0; i < parameterTypes.length; i++) {
				Annotation[] annotation = annotations[i];
				if (annotation.length > 0) {
					if (annotation[0] instanceof Param) {
						String value = ((Param) annotation[0]).value();
						params[i] = JsonCovert.covert(parameterTypes[i], srcParam, value);
					} else if (annotation[0] instanceof HReq) {
						params[i] = request;
					} else if (annotation[0] instanceof SrcParam) {
						params[i] = srcParam;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return params;
	}

	// init config.xml
	@SuppressWarnings({ "unchecked" })
	private void init(InputStream stream) {
		try {
			System.out.println("start com.evdevel.mina.Server...");
			SAXReader reader = new SAXReader();
			// keep external entities out of the config parse
			try {
				reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception e) {
			}
			Document document = null;
			try {
				document = reader.read(stream);
				root = document.getRootElement();
				stream.close();
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("start com.evdevel.mina.Server fail!");
				stream.close();
				// Returns before any service setup, so controller, the pool and the handlers stay
				// unset.
				return;
			}

			// Without a log element showlog stays true. parseBoolean gives false for anything but
			// "true" in any letter case, including a missing attribute.
			Element logElement = (Element) root.selectSingleNode("log");
			if (logElement != null) {
				try {
					showlog = Boolean.parseBoolean(logElement.attributeValue("showLog"));
				} catch (Exception e) {
				}
			}

			// init service
			Class<?> clazz;
			List<Class<?>> serviceList = new ArrayList<Class<?>>();
			Node servicesNodes =root.selectSingleNode("services");
			// A class that fails to load is printed and skipped, so the controller gets only the
			// classes that load.
			List<Element> serviceElm = servicesNodes==null?null:servicesNodes.selectNodes("service");
			if (serviceElm != null) {
				
				for (Element service : serviceElm) {
					String className = service.attributeValue("class");
					
					if (className != null) {
						try {
							clazz = Class.forName(className);
							serviceList.add(clazz);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
			// The order matters: services must exist before initFeild and initSessionHandler scan
			// them, and initJDBC must build the pool before initFeild injects it.
			controller = new ServiceRefect(serviceList);
			
			// init djbc
			initJDBC();

			initFeild();
			
			initSessionHandler();
		} catch (Exception e) {
			e.printStackTrace();
			fail(null);
		}
	}

	
	//构造容器
	private void initFeild(){
		// Sets only fields that carry @Init and are declared exactly as ConnectionPool, then
		// restores their accessibility. getDeclaredFields returns only the class's own fields, so
		// inherited fields are not filled.
		try {
			for (Object object : controller.getServices()) {
				Class<? extends Object> clazz = object.getClass();
				Field[] fields = clazz.getDeclaredFields();
				for (Field field : fields) {
					Init anno = field.getAnnotation(Init.class);
					if (anno != null) {
						if (field.getType().equals(ConnectionPool.class)) {
							boolean acc = field.isAccessible();
							field.setAccessible(true);
							field.set(object, connectionPool);
							field.setAccessible(acc);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// init JDBC
	private void initJDBC() {
		// Without a database element, jdbc is null and the exception goes to init's catch, so
		// initFeild and initSessionHandler do not run.
		Element jdbc = (Element) this.root.selectSingleNode("database");
		String driver = jdbc.attributeValue("driver");
		String url = null;
		if(usedburl!=null){
			url = usedburl;
		}else{
			url = jdbc.attributeValue("url");
		}
		String name = jdbc.attributeValue("username");
		String psw = jdbc.attributeValue("psw");
		// sqlite is false when the attribute is missing.
		boolean sqlite = jdbc.attributeValue("sqlite") != null ? Boolean.parseBoolean(jdbc.attributeValue("sqlite")) : false;
		String ini = jdbc.attributeValue("initialConnections");
		String incr = jdbc.attributeValue("incrementalConnections");
		String max = jdbc.attributeValue("maxConnections");

		connectionPool = new ConnectionPool(driver, url, name, psw);
		connectionPool.setSqlite(sqlite);
		try {
			// Sizes are set only when present. A non-numeric value throws before createPool, and
			// the error is printed with the password masked.
			if (ini != null) connectionPool.setInitialConnections(Integer.parseInt(ini));
			if (incr != null) connectionPool.setIncrementalConnections(Integer.parseInt(incr));
			if (max != null) connectionPool.setMaxConnections(Integer.parseInt(max));
			connectionPool.createPool();
		} catch (Exception e) {
			System.err.println("can not init djbc,please check your connection info. [driver:" + driver + ",url:" + url + ",name:"
					+ name + ",psw:******]");
			e.printStackTrace();
		}
	}
	
	private void initSessionHandler(){
		// A method may carry several session annotations, and each one claims its own slot. A
		// second claim on a taken slot throws, and the catch ends the whole scan, so no later
		// methods are registered.
		sessionHandlers.clear();
		try {
			for (Object object : controller.getServices()) {
				Class<? extends Object> clazz = object.getClass();
				Method[] methods = clazz.getDeclaredMethods();
				for (Method method : methods) {
					Annotation[] anotations = method.getAnnotations();
					for (Annotation annotation : anotations) {
						Integer index = -1;
						if(annotation instanceof SessionClose){
							index = 0;
						}else if(annotation instanceof SessionOpen){
							index = 1;
						}else if(annotation instanceof SessionCreate){
							index = 2;
						}else if(annotation instanceof SessionIdle){
							index = 3;
						}else if(annotation instanceof SessionExcption){
							index = 4;
						}
						if(index!=-1){
							MethodInstance methodInstance = sessionHandlers.get(index);
							if(methodInstance!=null){
								throw new Exception("'"+annotation.getClass().getName()+"' @"+clazz.getName()+" has exisit @"+methodInstance.getTarget().getClass());
							}else{
								methodInstance = new MethodInstance(method, object);
								sessionHandlers.put(index, methodInstance);
							}
						}
					}
				}
			}
			 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	

	/**
	 * Loads config.xml through the context class loader and builds the server; main never calls
	 * connect, so no worker starts.
	 */
	public static void main(String[] args) {
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		new Server(loader.getResourceAsStream("config.xml"));
	}

	
	/**
	 * Interrupts any running worker before starting a new one, and run's loop exits on that
	 * interrupt.
	 */
	private void start() {
		if (currentThread != null) {
			Thread thr = currentThread;
			currentThread = null;
			thr.interrupt();
		}
		currentThread = new Thread(this);
		currentThread.start();
	}

	public IoSession connect() {
		IoSession session = null;
		synchronized (lock) {

			// Closes both ends of any earlier pair and runs the close handler for the old server
			// end, so only one pair exists at a time.
			if (clientSession != null) {
				clientSession.close();
				clientSession = null;
			}

			if (this.session != null) {
				this.session.close();
				try {
					this.sessionClosed(this.session);
				} catch (Exception e) {

				}
				this.session = null;
			}

			try {
				// The two sessions share the same two lists in opposite order, which links the
				// client end to the server end.
				ArrayList<String> toClient = new ArrayList<String>();
				ArrayList<String> toServer = new ArrayList<String>();
				clientSession = new IoSession(toClient, toServer);
				this.session = new IoSession(toServer, toClient);
				start();
			} catch (Exception e) {
				// Returns null if setup fails, because the local session has not been assigned
				// yet.
				return session;
			}
			session = clientSession;
		}
		return session;
	}

	public void exceptionCaught(IoSession session, Throwable cause) throws Exception {
		cause.printStackTrace();
		// Slot 4 holds the @SessionExcption handler; it receives the session's "request" attribute
		// and the cause.
		MethodInstance methodInstance = sessionHandlers.get(4);
		if(methodInstance!=null){
			methodInstance.invoke(session.getAttribute("request"),cause);
		}
	}

	public void messageReceived(IoSession session, Object message) throws Exception {
		try {
			if(showlog)
			System.out.println("server rec:" + message.toString());
			// Example: {"do":"x","param":{...},"id":"7"} makes a request with id 7, looks up
			// handler x and invokes it with arguments from getParams. Without an id the request
			// has no id set. An unknown action finds no handler and is ignored.
			JSONObject json = new JSONObject(message.toString());
			String action = json.getString("do");
			Object param = json.get("param");
			if (json.has("id")) {
				try{
				// id -1 is reserved: the JSON is rewritten with do "idle", an empty param and id
				// -1, and written back without calling any handler.
				if (json.getLong("id") == -1) {
					json.put("do", "idle");
					json.put("param", "");
					json.put("id", -1);
					session.write(json.toString());
				}else{
					HRequset request = new HRequset(session);
					request.setId(json.getString("id"));
					
					MethodInstance methodInstance = controller.getHandler(action);
					System.out.println(methodInstance+" www "+action);
					if(methodInstance!=null){
						Object[] params = getParams(request, param, methodInstance.getMethod());
						methodInstance.invoke(params);
					}
				}
				}catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				HRequset request = new HRequset(session);
				MethodInstance methodInstance = controller.getHandler(action);
				System.out.println(methodInstance+" "+action);
				if(methodInstance!=null){
					Object[] params = getParams(request, param, methodInstance.getMethod());
					methodInstance.invoke(params);
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void messageSent(IoSession session, Object message) throws Exception {
		if(showlog)
		System.out.println("server send:" + message.toString());
	}

	/**
	 * stop clears this to end run's loop; it is volatile so that the worker thread sees the
	 * change.
	 */
	private volatile boolean activity = false;

	@Override
	public void run() {
		activity = true;
		String message = null;
		// Loops until stop clears the flag or this worker is interrupted (by stop or a new connect).
		// Other read and dispatch errors are ignored, and the loop continues.
		while (activity && !Thread.currentThread().isInterrupted()) {
			try {
				message = (String) session.nextMessage();
				messageReceived(session, message);
			} catch (InterruptedException e) {
				break;
			} catch (Exception e) {
			}
		}
	}

	public void sessionClosed(IoSession session) throws Exception {
		if(showlog)
		System.out.println("关闭一个连接" + session);
		// Slot 0 holds the @SessionClose handler, called with a new request that wraps the
		// session.
		MethodInstance methodInstance = sessionHandlers.get(0);
		if(methodInstance!=null){
			methodInstance.invoke(new HRequset(session));
		}
		
	}

	public void sessionCreated(IoSession session) throws Exception {
		HRequset request = new HRequset(session);
		// Slot 2 holds the @SessionCreate handler.
		MethodInstance methodInstance = sessionHandlers.get(2);
		if(methodInstance!=null){
			methodInstance.invoke(request);
		}
		
	}

	public void sessionOpened(IoSession session) throws Exception {
		if(showlog)
		System.out.println("打开一个新的连接" + session);
		// Slot 1 holds the @SessionOpen handler.
		MethodInstance methodInstance = sessionHandlers.get(1);
		if(methodInstance!=null){
			methodInstance.invoke(new HRequset(session));
		}
		
	}

	/**
	 * Clears the flag and interrupts the worker; unlike connect, it leaves both sessions open.
	 */
	public void stop() {
		activity = false;
		if (currentThread != null) {
			Thread thr = currentThread;
			currentThread = null;
			thr.interrupt();
		}
	}

}
