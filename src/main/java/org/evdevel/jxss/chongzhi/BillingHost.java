package org.evdevel.jxss.chongzhi;

import com.evdevel.mina.Server;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.eclipse.jetty.servlet.ServletContextHandler;

/**
 * 计费通知服务: loads the server's services (appinfo/config.xml and a SQLite database, as the
 * client does), then serves Notice and Syn with Jetty on localhost.
 * Arguments: [port, default 8080] [database file, default jxss.db; made from the template on first start]
 */
public class BillingHost {

	public static void main(String[] args) throws Exception {
		// A non-numeric port argument ends start-up with NumberFormatException.
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		File db = new File(args.length > 1 ? args[1] : "jxss.db");
		// The template is copied only when the file is missing, so data from earlier runs survives
		// restarts.
		if (!db.exists()) {
			Files.copy(BillingHost.class.getResourceAsStream("/appinfo/jxss.db"), db.toPath());
		}
		// Built for its side effect of loading the services that the servlets use in this JVM.
		new Server(BillingHost.class.getResourceAsStream("/appinfo/config.xml"), "jdbc:sqlite:" + db.getPath());
		// join blocks until Jetty stops.
		start(port).join();
	}

	/**
	 * Starts Jetty on 127.0.0.1 (port 0 picks a free one) with /Notice and /Syn mapped; the
	 * services must already be loaded in this JVM.
	 */
	public static org.eclipse.jetty.server.Server start(int port) throws Exception {
		org.eclipse.jetty.server.Server jetty = new org.eclipse.jetty.server.Server(new InetSocketAddress("127.0.0.1", port));
		ServletContextHandler context = new ServletContextHandler();
		context.addServlet(Notice.class, "/Notice");
		context.addServlet(Syn.class, "/Syn");
		jetty.setHandler(context);
		jetty.start();
		System.out.println("billing host: " + jetty.getURI() + "Notice, " + jetty.getURI() + "Syn");
		return jetty;
	}
}
