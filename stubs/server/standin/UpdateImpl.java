/*
 * Stand-in for the backend's AppUpdateService: the app releases from seed/update.json. The newest
 * enabled release of the asked system type is offered, and its package is served for download at
 * /mymall/download/<type>-<version>.apk (a zip, as a package is, holding a note of the release).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.x.mymall.account.contract.dto.AppUpdateInfoDTO;
import com.x.mymall.account.contract.service.AppUpdateService;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class UpdateImpl {

	static final Class<?> API = AppUpdateService.class;
	private static final String DOWNLOAD_PATH = "/mymall/download/";

	private final Backend backend;
	private final List<JSONObject> releases = Backend.seedList("update", "releases");

	UpdateImpl(Backend backend) {
		this.backend = backend;
	}

	/** The newest enabled release for systemType, or null when there is none. */
	public AppUpdateInfoDTO getAppUpdateInfo(Integer systemType) {
		JSONObject newest = null;
		for (JSONObject r : releases) {
			if (r.optInt("systemType") == systemType && r.optBoolean("enable")
					&& (newest == null || r.optInt("updateVersionCode") > newest.optInt("updateVersionCode"))) {
				newest = r;
			}
		}
		if (newest == null) {
			return null;
		}
		AppUpdateInfoDTO dto = new AppUpdateInfoDTO();
		dto.setName(newest.optString("name"));
		dto.setUpdateVersion(newest.optString("updateVersion"));
		dto.setUpdateVersionCode(newest.optString("updateVersionCode"));
		dto.setDesc(newest.optString("desc"));
		dto.setForceUpdate(newest.optBoolean("forceUpdate"));
		dto.setForceFrom(newest.optString("forceFrom", null));
		dto.setInitiative(newest.optBoolean("initiative"));
		dto.setEnable(true);
		dto.setDownloadUrl(URI.create(backend.url()).resolve(DOWNLOAD_PATH + fileName(newest)).toString());
		return dto;
	}

	private static String fileName(JSONObject release) {
		return release.optInt("systemType") + "-" + release.optString("updateVersion") + ".apk";
	}

	void contexts(HttpServer server) {
		server.createContext(DOWNLOAD_PATH, this::download);
	}

	private void download(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().substring(DOWNLOAD_PATH.length());
		for (JSONObject r : releases) {
			if (r.optBoolean("enable") && fileName(r).equals(name)) {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
					zip.putNextEntry(new ZipEntry("release.txt"));
					zip.write((r.optString("name") + " " + r.optString("updateVersion") + " ("
							+ r.optString("updateVersionCode") + ")\n").getBytes(StandardCharsets.UTF_8));
				}
				exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
				exchange.sendResponseHeaders(200, bytes.size());
				try (OutputStream out = exchange.getResponseBody()) {
					bytes.writeTo(out);
				}
				return;
			}
		}
		exchange.sendResponseHeaders(404, -1);
		exchange.close();
	}
}
