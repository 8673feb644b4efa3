/*
 * Stand-in for the quiz data server (stubs/, not the real server): serves the quiz document
 * stubs/quizserver/quiz.json at /quiz.json and the pictures in stubs/quizserver/images at
 * /images/NAME. "{server}" in the document becomes this server's own address, so the pictures'
 * URLs point back here. Run: QuizServer [port] (default 8080; 0 takes a free port).
 */
package quizserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class QuizServer {

	private final File root;
	private final HttpServer server;

	public QuizServer(File root, int port) throws IOException {
		this.root = root;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** This server's address, such as http://localhost:8080. */
	public String baseUrl() {
		return "http://localhost:" + server.getAddress().getPort();
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body = null;
		String type = "application/json";
		if (path.equals("/quiz.json")) {
			String document = new String(Files.readAllBytes(new File(root, "quiz.json").toPath()),
					StandardCharsets.UTF_8);
			body = document.replace("{server}", baseUrl()).getBytes(StandardCharsets.UTF_8);
		} else if (path.startsWith("/images/")) {
			File image = new File(new File(root, "images"), new File(path).getName());
			if (image.isFile()) {
				body = Files.readAllBytes(image.toPath());
				type = "image/png";
			}
		}
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.getResponseHeaders().set("Content-Type", type);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
		exchange.close();
	}

	public static void main(String[] args) throws IOException {
		QuizServer server = new QuizServer(new File("stubs/quizserver"),
				args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		server.start();
		System.out.println("Quiz server at " + server.baseUrl() + "/quiz.json");
	}
}
