package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the app's web server, for the tests and the start only: serves the update list,
 * the vendor list, the package zip and the update APK from the files in stubs/, and keeps the
 * battery rows and benchmarks that the app reports. The hosts file in stubs/ points the app's
 * server names at 127.0.0.1, where this listens on port 80.
 */
public final class WebServer {
	private static final File STUBS = new File("stubs");
	private static HttpServer server;
	private static int lastSessionId = 0;

	/** The update list served; null serves the data file. */
	public static volatile String updateList = null;
	/** The query of each battery row reported. */
	public static final List<String> batteryRows = new CopyOnWriteArrayList<String>();
	/** The query of each benchmark reported. */
	public static final List<String> benchmarks = new CopyOnWriteArrayList<String>();

	private WebServer() {
	}

	/** Starts the server once; later calls do nothing. */
	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", WebServer::handle);
		server.start();
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getRawQuery();
		byte[] body;
		if (path.equals("/arctools/arctools_update2.php")) {
			body = updateList != null ? updateList.getBytes(StandardCharsets.UTF_8) : read("data/arctools_update2.txt");
		} else if (path.equals("/arctools/arctools_iovendors.php")) {
			body = read("data/arctools_iovendors.txt");
		} else if (path.equals("/arctools/arctools.php") || path.startsWith("/arctools/packages/")) {
			body = zip(new File(STUBS, "package"));
		} else if (path.equals("/tools/get_update.php")) {
			body = read("data/arctools-update.apk");
		} else if (path.equals("/utils/battery_v2.php")) {
			batteryRows.add(query);
			body = ("<html><body>Row stored [[battery_session_id=" + sessionId(query)
					+ "]] thank you for the report</body></html>").getBytes(StandardCharsets.UTF_8);
		} else if (path.equals("/utils/bench_io_v1.php")) {
			benchmarks.add(query);
			body = "<html><body>Benchmark stored</body></html>".getBytes(StandardCharsets.UTF_8);
		} else {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static synchronized String sessionId(String query) {
		for (String part : query == null ? new String[0] : query.split("&")) {
			if (part.startsWith("battery_session_id=")) {
				return part.substring("battery_session_id=".length());
			}
		}
		return Integer.toString(++lastSessionId);
	}

	private static byte[] read(String name) throws IOException {
		return Files.readAllBytes(new File(STUBS, name).toPath());
	}

	private static byte[] zip(File dir) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			addToZip(zip, dir, "");
		}
		return bytes.toByteArray();
	}

	private static void addToZip(ZipOutputStream zip, File dir, String prefix) throws IOException {
		File[] files = dir.listFiles();
		java.util.Arrays.sort(files);
		for (File file : files) {
			if (file.isDirectory()) {
				addToZip(zip, file, prefix + file.getName() + "/");
			} else {
				zip.putNextEntry(new ZipEntry(prefix + file.getName()));
				zip.write(Files.readAllBytes(file.toPath()));
				zip.closeEntry();
			}
		}
	}
}
