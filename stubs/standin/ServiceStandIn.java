package standin;

import com.quavivel.proto.HttpWrapUtils;
import com.quavivel.proto.req.AP;
import com.quavivel.proto.req.UploadInfo;
import com.quavivel.proto.req.WIFI_101Req;
import com.quavivel.proto.req.WIFI_601Req;
import com.quavivel.proto.req.WIFI_602Req;
import com.quavivel.proto.req.WIFI_605Req;
import com.quavivel.proto.req.WIFI_608Req;
import com.quavivel.proto.req.WIFI_610Req;
import com.quavivel.proto.req.WIFI_611Req;
import com.quavivel.proto.resp.APRes;
import com.quavivel.proto.resp.Res;
import com.quavivel.proto.resp.WIFI_101Model;
import com.quavivel.proto.resp.WIFI_601Model;
import com.quavivel.proto.resp.WIFI_602Model;
import com.quavivel.proto.resp.WIFI_605Model;
import com.quavivel.proto.resp.WIFI_608Model;
import com.quavivel.proto.resp.WIFI_610Model;
import com.quavivel.proto.resp.WIFI_611Model;
import com.quavivel.proto.resp.WftResp;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.Provider;
import java.security.Security;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Stand-in for the plug-in's service behind /wftqq/WIFI*.do, which can't be had here. It speaks
 * the plug-in's own protocol (HttpWrapUtils: JSON, AES, hex) on loopback and keeps its users,
 * codes, sessions and uploads in this process; the daily balance, the introduction and the
 * carrier accounts it hands out come from accounts.properties beside it.
 *
 * Run: mvn -q compile exec:java -Dexec.mainClass=standin.ServiceStandIn -Dexec.classpathScope=test -Dexec.args=8090
 */
public class ServiceStandIn {

	static class User {
		String uid, lsid, openId, nickName, mobile;
		int status;
		int balance;
		LocalDate day;
	}

	static class Session {
		final String uid;
		long billingSince;

		Session(String uid) {
			this.uid = uid;
		}
	}

	private final StandInData data;
	private final HttpServer server;
	private final Map<String, User> usersByOpenId = new HashMap<String, User>();
	private final Map<String, User> usersByUid = new HashMap<String, User>();
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Map<String, Session> sessions = new HashMap<String, Session>();
	private final List<UploadInfo> uploads = new ArrayList<UploadInfo>();
	private final List<String> lsidsReceived = new ArrayList<String>();
	private final List<String> positionsReceived = new ArrayList<String>();
	private final Random random = new Random();

	public static void main(String[] args) throws Exception {
		if (Security.getProvider("BC") == null) {
			Security.addProvider((Provider) Class.forName("org.bouncycastle.jce.provider.BouncyCastleProvider")
					.getDeclaredConstructor().newInstance());
		}
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
		start(port, args.length > 1 ? args[1] : StandInData.DEFAULT_FILE);
		System.out.println("service stand-in on http://127.0.0.1:" + port);
	}

	public static ServiceStandIn start(int port, String dataFile) throws Exception {
		return new ServiceStandIn(port, new StandInData(dataFile));
	}

	private ServiceStandIn(int port, StandInData data) throws Exception {
		this.data = data;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/wftqq/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** The last code "sent" to that mobile number. */
	public synchronized String lastCode(String mobile) {
		return codes.get(mobile);
	}

	public synchronized List<UploadInfo> uploads() {
		return new ArrayList<UploadInfo>(uploads);
	}

	/** The lsid each WIFI101 request carried, in order (null where it carried none). */
	public synchronized List<String> lsidsReceived() {
		return new ArrayList<String>(lsidsReceived);
	}

	/** The position each WIFI101, WIFI608 and WIFI601 request carried, as "WIFI101 jd,wd", in order. */
	public synchronized List<String> positionsReceived() {
		return new ArrayList<String>(positionsReceived);
	}

	public synchronized int userCount() {
		return usersByUid.size();
	}

	public synchronized int balance(String uid) {
		return today(usersByUid.get(uid)).balance;
	}

	public synchronized void setBalance(String uid, int minutes) {
		today(usersByUid.get(uid)).balance = minutes;
	}

	/** A user of that openId who has already bound that mobile, as after WIFI610 and WIFI608. */
	public synchronized String registerBound(String openId, String mobile) {
		User user = newUser(openId);
		user.mobile = mobile;
		user.status = 1;
		return user.uid;
	}

	private User newUser(String openId) {
		User user = new User();
		user.uid = String.valueOf(10000 + usersByUid.size() + 1);
		user.openId = openId;
		user.nickName = "QQ用户" + user.uid;
		usersByOpenId.put(openId, user);
		usersByUid.put(user.uid, user);
		return user;
	}

	private void handle(HttpExchange exchange) {
		try {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
			String path = exchange.getRequestURI().getPath();
			Object reply;
			synchronized (this) {
				reply = answer(path.substring(path.lastIndexOf('/') + 1), body);
			}
			if (reply == null) {
				exchange.sendResponseHeaders(404, -1);
				return;
			}
			byte[] bytes = HttpWrapUtils.encodeObject(reply).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			exchange.close();
		}
	}

	private Object answer(String name, String body) {
		switch (name) {
		case "WIFI101.do":
			return register(HttpWrapUtils.decodeObject(body, WIFI_101Req.class));
		case "WIFI610.do":
			return sendCode(HttpWrapUtils.decodeObject(body, WIFI_610Req.class));
		case "WIFI608.do":
			return bind(HttpWrapUtils.decodeObject(body, WIFI_608Req.class));
		case "WIFI601.do":
			return openSession(HttpWrapUtils.decodeObject(body, WIFI_601Req.class));
		case "WIFI602.do":
			return startBilling(HttpWrapUtils.decodeObject(body, WIFI_602Req.class));
		case "WIFI605.do":
			return endSession(HttpWrapUtils.decodeObject(body, WIFI_605Req.class));
		case "WIFI611.do":
			return keepUploads(HttpWrapUtils.decodeObject(body, WIFI_611Req.class));
		default:
			return null;
		}
	}

	private User today(User user) {
		if (user != null && !LocalDate.now().equals(user.day)) {
			user.day = LocalDate.now();
			user.balance = data.dailyBalance();
		}
		return user;
	}

	private static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static <T extends WftResp> T refuse(T model, int result, String msg) {
		model.setResult(result);
		model.setMsg(msg);
		return model;
	}

	private <T extends WIFI_101Model> T describe(T model, User user) {
		model.setUid(user.uid);
		model.setLsid(user.lsid);
		model.setStatus(user.status);
		model.setMobile(user.mobile);
		model.setNickName(user.nickName);
		model.setBalance(String.valueOf(today(user).balance));
		model.setInstructions(data.instructions());
		return model;
	}

	private WIFI_101Model register(WIFI_101Req req) {
		if (req == null) {
			return refuse(new WIFI_101Model(), WftResp.RESULT_ERROR_INVALID_REQUEST, "请求无效");
		}
		lsidsReceived.add(req.getLsid());
		positionsReceived.add("WIFI101 " + req.getJd() + "," + req.getWd());
		if (blank(req.getOpenId()) || blank(req.getOpenKey()) || blank(req.getAppId()) || blank(req.getPf())) {
			return refuse(new WIFI_101Model(), WftResp.TENCENT_VERIFY_FAIL, "授权信息不全");
		}
		User user = usersByOpenId.get(req.getOpenId());
		if (user == null) {
			user = newUser(req.getOpenId());
		}
		if (user.lsid == null || !user.lsid.equals(req.getLsid())) {
			user.lsid = UUID.randomUUID().toString();
		}
		return describe(new WIFI_101Model(), user);
	}

	private WIFI_610Model sendCode(WIFI_610Req req) {
		if (req == null || usersByUid.get(req.getUid()) == null) {
			return refuse(new WIFI_610Model(), WftResp.RESULT_ERROR_USER_NOT_EXISTS, "用户不存在");
		}
		if (req.getMobile() == null || !req.getMobile().matches("1[0-9]{10}")) {
			return refuse(new WIFI_610Model(), WftResp.RESULT_ERROR_USER_PHONE_ERROR, "手机号码错误");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(req.getMobile(), code);
		System.out.println("service stand-in: code " + code + " sent to " + req.getMobile());
		return new WIFI_610Model();
	}

	private WIFI_608Model bind(WIFI_608Req req) {
		User user = req == null ? null : usersByUid.get(req.getUid());
		if (user == null) {
			return refuse(new WIFI_608Model(), WftResp.RESULT_ERROR_USER_NOT_EXISTS, "用户不存在");
		}
		positionsReceived.add("WIFI608 " + req.getJd() + "," + req.getWd());
		String code = codes.get(req.getMobile());
		if (code == null || !code.equals(req.getVerifyNum())) {
			return refuse(new WIFI_608Model(), WftResp.RESULT_ERROR_VERIFY_CODE_ERROR, "验证码错误");
		}
		codes.remove(req.getMobile());
		user.mobile = req.getMobile();
		user.status = 1;
		return describe(new WIFI_608Model(), user);
	}

	private WIFI_601Model openSession(WIFI_601Req req) {
		WIFI_601Model model = new WIFI_601Model();
		User user = req == null ? null : today(usersByUid.get(req.getUid()));
		if (user == null) {
			model.setBanace("0");
			return refuse(model, WftResp.RESULT_ERROR_USER_NOT_EXISTS, "用户不存在");
		}
		positionsReceived.add("WIFI601 " + req.getJd() + "," + req.getWd());
		model.setBanace(String.valueOf(user.balance));
		if (user.balance <= 0) {
			return refuse(model, WftResp.RESULT_ERROR_USER_PAUSED, "您今天的时长已用完，明天再来吧");
		}
		List<APRes> apList = new ArrayList<APRes>();
		for (AP listed : req.getApList()) {
			if (data.serves(listed.getSsid())) {
				AP ap = new AP();
				ap.setSsid(listed.getSsid());
				ap.setMac(listed.getMac());
				ap.setPassword(data.password(listed.getSsid()));
				ap.setCipherType(data.cipherType(listed.getSsid()));
				List<Res> resList = new ArrayList<Res>();
				for (StandInData.Account account : data.accounts(listed.getSsid())) {
					Res res = new Res();
					res.setId(account.id);
					res.setCno(account.account);
					res.setCpwd(account.password);
					res.setCprovince(account.province);
					resList.add(res);
				}
				APRes apRes = new APRes();
				apRes.setAp(ap);
				apRes.setResList(resList);
				apList.add(apRes);
			}
		}
		if (apList.isEmpty()) {
			return refuse(model, WftResp.RESULT_ERROR_AP_UNUSE, "附近没有可用的QQ WiFi热点");
		}
		String csid = UUID.randomUUID().toString();
		sessions.put(csid, new Session(user.uid));
		model.setCsid(csid);
		model.setApList(apList);
		return model;
	}

	private WIFI_602Model startBilling(WIFI_602Req req) {
		Session session = req == null ? null : sessions.get(req.getCsid());
		if (session == null || !session.uid.equals(req.getUid())) {
			return refuse(new WIFI_602Model(), WftResp.RESULT_ERROR_INVALID_SESSION, "会话无效");
		}
		session.billingSince = System.currentTimeMillis();
		return new WIFI_602Model();
	}

	private WIFI_605Model endSession(WIFI_605Req req) {
		Session session = req == null ? null : sessions.get(req.getCsid());
		if (session == null || !session.uid.equals(req.getUid())) {
			return refuse(new WIFI_605Model(), WftResp.RESULT_ERROR_INVALID_SESSION, "会话无效");
		}
		sessions.remove(req.getCsid());
		if (session.billingSince > 0) {
			User user = today(usersByUid.get(session.uid));
			long minutes = (System.currentTimeMillis() - session.billingSince + 59999) / 60000;
			user.balance = (int) Math.max(0, user.balance - minutes);
		}
		return new WIFI_605Model();
	}

	private WIFI_611Model keepUploads(WIFI_611Req req) {
		if (req == null || usersByUid.get(req.getUid()) == null) {
			return refuse(new WIFI_611Model(), WftResp.RESULT_ERROR_USER_NOT_EXISTS, "用户不存在");
		}
		uploads.addAll(req.getUploadInfoList());
		return new WIFI_611Model();
	}
}
