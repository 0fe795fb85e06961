/*
 * Stand-in for the app's backend server, which can't be had here: a small in-memory server on
 * this machine that serves the app's Hessian service interfaces (Hessian 3.1.5's HessianSkeleton on
 * the JDK's HTTP server) at http://127.0.0.1:PORT/mymall/services/<Interface>. It implements only
 * the methods the app calls, each doing the plain work on its state, which starts from the files
 * in seed/.
 * The customer is known by the session cookie that login and register set; a call that needs a
 * customer and has no session fails with ServiceException 10003, as the real server's would.
 *
 * Each class standin.*Impl serves the interface named by its static field API (one without it only
 * holds state for the others): a plain object
 * with methods of the same names as the interface's that the app calls (an interface may be
 * served by several such classes, each holding one part of the state); it has a constructor
 * taking the Backend, and reaches the others through impl(Class). One that serves plain pages as
 * well (a pay page, a download) has a method contexts(HttpServer) that adds them.
 *
 * Start on its own: java --add-opens java.base/java.lang=ALL-UNNAMED -cp <test class path>
 * standin.Backend [port]   (the JVM that serves needs that flag to send faults back).
 */
package standin;

import com.caucho.hessian.io.HessianInput;
import com.caucho.hessian.io.HessianOutput;
import com.caucho.hessian.io.SerializerFactory;
import com.caucho.hessian.server.HessianSkeleton;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.x.mymall.account.contract.dto.CustomerDTO;
import com.x.mymall.core.contract.ServiceException;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

public class Backend {

	public static final String SERVICES_PATH = "/mymall/services/";
	/** pictures the seeds name (goods, stores, gifts) are served under this path */
	static final String IMAGES_PATH = "/images/";
	static final String SESSION_COOKIE = "SID";

	private final HttpServer server;
	private final Map<String, HessianSkeleton> skeletons = new HashMap<>();
	/** the service classes in the order of their names: the first to have a method serves it */
	private final Map<Class<?>, Object> impls = new LinkedHashMap<>();
	private final SerializerFactory serializerFactory = new SerializerFactory();
	/** session token -> customer id */
	private final Map<String, Long> sessions = new ConcurrentHashMap<>();
	/** session token -> id of the device that logged in */
	private final Map<String, String> sessionDevices = new ConcurrentHashMap<>();
	/** sessions ended because their customer logged in on another device */
	private final Map<String, Long> replaced = new ConcurrentHashMap<>();
	private static final ThreadLocal<HttpExchange> EXCHANGE = new ThreadLocal<>();
	/** HessianSkeleton logs every fault with its stack; a ServiceException is a normal answer. */
	private static final Logger SKELETON_LOG = Logger.getLogger(HessianSkeleton.class.getName());

	static {
		SKELETON_LOG.setLevel(Level.OFF);
	}

	final AccountServiceImpl account;
	/** customer id -> (asset update tag -> count of new items not yet seen) */
	private final Map<Long, Map<String, Integer>> assetUpdates = new ConcurrentHashMap<>();

	public Backend(int port) throws IOException {
		Map<Class<?>, List<Object>> apis = new LinkedHashMap<>();
		for (Class<?> type : implClasses()) {
			try {
				impls.put(type, type.getDeclaredConstructor(Backend.class).newInstance(this));
			} catch (ReflectiveOperationException e) {
				throw new IOException("cannot create " + type.getName(), e);
			}
		}
		for (Map.Entry<Class<?>, Object> e : impls.entrySet()) {
			try {
				Class<?> api = (Class<?>) e.getKey().getDeclaredField("API").get(null);
				apis.computeIfAbsent(api, k -> new ArrayList<>()).add(e.getValue());
			} catch (NoSuchFieldException ex) {
				// holds state for the others and serves no interface itself
			} catch (ReflectiveOperationException ex) {
				throw new IOException(e.getKey().getName() + ": " + ex, ex);
			}
		}
		for (Map.Entry<Class<?>, List<Object>> e : apis.entrySet()) {
			register(e.getKey(), e.getValue());
		}
		account = impl(AccountServiceImpl.class);

		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(SERVICES_PATH, this::serve);
		server.createContext(IMAGES_PATH, Backend::picture);
		server.setExecutor(Executors.newCachedThreadPool());
		for (Object impl : impls.values()) {
			try {
				impl.getClass().getDeclaredMethod("contexts", HttpServer.class).invoke(impl, server);
			} catch (NoSuchMethodException e) {
				// serves Hessian calls only
			} catch (ReflectiveOperationException e) {
				throw new IOException(e);
			}
		}
	}

	public static Backend start(int port) throws IOException {
		Backend backend = new Backend(port);
		backend.server.start();
		log("serving on " + backend.url());
		return backend;
	}

	public void stop() {
		server.stop(0);
	}

	/** The base URL the app's ServiceFactory takes, ending in a slash. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + SERVICES_PATH;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** The last verify code issued to this phone (the stand-in's "SMS"), or null. */
	public String verifyCode(String phone) {
		return account.verifyCodes.get(phone);
	}

	/** The member number of the customer with this phone, or null. */
	public String customerNumber(String phone) {
		CustomerDTO c = account.byPhone(phone);
		return c == null ? null : c.getIdNumber();
	}

	/** The running instance of one of the stand-in's service classes. */
	<T> T impl(Class<T> type) {
		return type.cast(impls.get(type));
	}

	/** The classes standin.*Impl beside this one. */
	private static List<Class<?>> implClasses() throws IOException {
		List<Class<?>> list = new ArrayList<>();
		try {
			File dir = new File(Backend.class.getResource("Backend.class").toURI()).getParentFile();
			String[] names = dir.list();
			java.util.Arrays.sort(names);
			for (String name : names) {
				if (name.endsWith("Impl.class")) {
					list.add(Class.forName("standin." + name.substring(0, name.length() - 6)));
				}
			}
		} catch (URISyntaxException | ClassNotFoundException e) {
			throw new IOException(e);
		}
		return list;
	}

	/**
	 * Serves api through the impls, plain objects with methods of the same names as those of api
	 * that the app calls; a method none has fails as the server's would for an unknown call.
	 */
	private void register(Class<?> api, List<Object> targets) {
		Object service = Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[] {api},
				(proxy, method, args) -> {
					for (Object impl : targets) {
						Method target = find(impl.getClass(), method);
						if (target != null) {
							try {
								return target.invoke(impl, args);
							} catch (InvocationTargetException e) {
								throw e.getCause();
							}
						}
					}
					throw new ServiceException(10001, "不支持的调用：" + method.getName());
				});
		skeletons.put(api.getSimpleName(), new HessianSkeleton(service, api));
	}

	private static Method find(Class<?> type, Method method) {
		for (Method m : type.getDeclaredMethods()) {
			if (m.getName().equals(method.getName())
					&& m.getParameterCount() == method.getParameterCount()) {
				m.setAccessible(true);
				return m;
			}
		}
		return null;
	}

	private void serve(HttpExchange exchange) throws IOException {
		Thread.currentThread().setContextClassLoader(Backend.class.getClassLoader());
		String name = exchange.getRequestURI().getPath().substring(SERVICES_PATH.length());
		HessianSkeleton skeleton = skeletons.get(name);
		if (skeleton == null || !"POST".equals(exchange.getRequestMethod())) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		EXCHANGE.set(exchange);
		try (InputStream body = exchange.getRequestBody()) {
			HessianInput in = new HessianInput(body);
			in.setSerializerFactory(serializerFactory);
			HessianOutput out = new HessianOutput(reply);
			out.setSerializerFactory(serializerFactory);
			skeleton.invoke(in, out);
		} catch (Throwable e) {
			log("failed " + name + ": " + e);
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
			return;
		} finally {
			EXCHANGE.remove();
		}
		exchange.getResponseHeaders().set("Content-Type", "application/x-hessian");
		// the app asks for one connection per call; saying so keeps its client from reusing the socket
		exchange.getResponseHeaders().set("Connection", "close");
		exchange.sendResponseHeaders(200, reply.size());
		try (OutputStream os = exchange.getResponseBody()) {
			reply.writeTo(os);
		}
	}

	/** Notes a new item of the customer's assets under an "AssetUpdate_*" tag, for the red dots. */
	void assetUpdated(long customerId, String tag) {
		assetUpdates.computeIfAbsent(customerId, k -> new ConcurrentHashMap<>()).merge(tag, 1, Integer::sum);
	}

	/** The customer's asset updates not yet taken, and forgets them. */
	Map<String, Integer> takeAssetUpdates(long customerId) {
		Map<String, Integer> updates = assetUpdates.remove(customerId);
		return updates == null ? new HashMap<String, Integer>() : updates;
	}

	/** A picture: a plain block of colour, told apart by its path. */
	private static void picture(HttpExchange exchange) throws IOException {
		BufferedImage image = new BufferedImage(320, 320, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(exchange.getRequestURI().getPath().hashCode() | 0x404040));
		g.fillRect(0, 0, 320, 320);
		g.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		exchange.getResponseHeaders().set("Content-Type", "image/png");
		exchange.getResponseHeaders().set("Connection", "close");
		exchange.sendResponseHeaders(200, png.size());
		try (OutputStream out = exchange.getResponseBody()) {
			png.writeTo(out);
		} catch (IOException e) {
			// the app stopped reading
		}
	}

	/** Starts a session for the customer on the current call and sets its cookie. */
	void startSession(long customerId, String deviceId) {
		String token = newSession(customerId, deviceId);
		EXCHANGE.get().getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + token + "; Path=/");
	}

	/**
	 * A customer is logged in on one device at a time: a login from another device ends the
	 * sessions of the others, whose calls then fail with 20007.
	 */
	private synchronized String newSession(long customerId, String deviceId) {
		String device = deviceId == null ? "" : deviceId;
		for (Map.Entry<String, Long> e : sessions.entrySet()) {
			if (e.getValue() == customerId && !device.equals(sessionDevices.get(e.getKey()))) {
				replaced.put(e.getKey(), customerId);
				sessions.remove(e.getKey());
			}
		}
		String token = UUID.randomUUID().toString();
		sessions.put(token, customerId);
		sessionDevices.put(token, device);
		return token;
	}

	/** The customer with this phone logs in on another device (the other side of 20007). */
	public void loginElsewhere(String phone) {
		newSession(account.byPhone(phone).getId(), "another-device");
	}

	void endSession() {
		String token = sessionToken();
		if (token != null) {
			sessions.remove(token);
		}
	}

	/** The id of the current call's customer, or null without a session. */
	Long sessionCustomerId() {
		String token = sessionToken();
		return token == null ? null : sessions.get(token);
	}

	/** The id of the current call's customer; without a session the call fails with 10003. */
	long customerId() {
		Long id = sessionCustomerId();
		if (id == null) {
			if (replaced.containsKey(String.valueOf(cookie()))) {
				throw new ServiceException(20007, "您的账号已在其他设备登录，请重新登录");
			}
			throw new ServiceException(10003, "登录已过期，请重新登录");
		}
		return id;
	}

	/** The current call's live session, or null. */
	private String sessionToken() {
		String token = cookie();
		return token != null && sessions.containsKey(token) ? token : null;
	}

	/** The session cookie the current call sends, or null. */
	private String cookie() {
		List<String> headers = EXCHANGE.get().getRequestHeaders().get("Cookie");
		String token = null;
		for (int i = 0; headers != null && i < headers.size(); i++) {
			for (String part : headers.get(i).split(";")) {
				String[] pair = part.trim().split("=", 2);
				if (pair.length == 2 && SESSION_COOKIE.equals(pair[0])) {
					token = pair[1];
				}
			}
		}
		return token;
	}

	/** Page pageNo (from 1) of pageSize items of the list; all of it when either is missing or below 1. */
	static <T> ArrayList<T> page(List<T> list, Integer pageNo, Integer pageSize) {
		if (pageNo == null || pageSize == null || pageNo < 1 || pageSize < 1) {
			return new ArrayList<>(list);
		}
		int from = Math.min(list.size(), (pageNo - 1) * pageSize);
		return new ArrayList<>(list.subList(from, Math.min(list.size(), from + pageSize)));
	}

	/** The seed file seed/<name>.json. */
	static JSONObject seed(String name) {
		try (InputStream in = Backend.class.getResourceAsStream("/seed/" + name + ".json")) {
			if (in == null) {
				throw new IllegalStateException("seed/" + name + ".json is not on the class path");
			}
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		} catch (IOException | org.json.JSONException e) {
			throw new IllegalStateException("seed/" + name + ".json: " + e.getMessage(), e);
		}
	}

	static void log(String message) {
		System.out.println("[backend] " + message);
	}

	/** The objects of the list under key in seed/<name>.json. */
	static List<JSONObject> seedList(String name, String key) {
		List<JSONObject> list = new ArrayList<>();
		JSONArray array = seed(name).optJSONArray(key);
		for (int i = 0; array != null && i < array.length(); i++) {
			list.add(array.optJSONObject(i));
		}
		return list;
	}

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
	}
}
