/*
 * STAND-IN for the game portal's two servers, which can't be had here: the user host
 * https://s.gameportal.example/ (sign-in) and the pay host https://pay.s.gameportal.example/
 * (billing). It serves HTTPS on 127.0.0.1:443 under both names (stubs/hosts points the names at
 * this machine, stubs/portal.p12 holds its certificate) inside the JVM that runs the SDK, and keeps
 * its accounts and figures in memory. Billing answers unpaid unless a test's own call to
 * answerPaid(true) makes it pay.
 */
package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

public final class PortalServer
{
  public static final String ICON_URL = "https://s.gameportal.example/icon.png";
  private static final char[] PASSWORD = "portal-stub".toCharArray();
  private static final SecureRandom RANDOM = new SecureRandom();

  private static HttpsServer server;
  private static final Map<String, Account> accounts = new HashMap<>();
  private static final Map<String, String> codes = new HashMap<>();
  private static final Map<String, String> notices = new HashMap<>();
  private static final List<JSONObject> uploads = new ArrayList<>();
  private static boolean paid;
  private static int lastUid = 10000;

  static final class Account
  {
    String uid, mobile, password, sign;
    int balance, coupon;
  }

  private PortalServer()
  {
  }

  /** Starts the server once per JVM. */
  public static synchronized void start() throws Exception
  {
    if (server != null) {
      return;
    }
    KeyStore keyStore = KeyStore.getInstance("PKCS12");
    try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
      keyStore.load(in, PASSWORD);
    }
    KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    kmf.init(keyStore, PASSWORD);
    SSLContext ssl = SSLContext.getInstance("TLS");
    ssl.init(kmf.getKeyManagers(), null, null);
    server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
    server.setHttpsConfigurator(new HttpsConfigurator(ssl));
    server.setExecutor(Executors.newFixedThreadPool(4));
    server.createContext("/", PortalServer::handle);
    server.start();
  }

  /** Forgets every account, code, notice, upload and the billing answer. */
  public static synchronized void reset()
  {
    accounts.clear();
    codes.clear();
    notices.clear();
    uploads.clear();
    paid = false;
  }

  /** The SMS code last sent to a phone, as its owner would read it. */
  public static synchronized String codeFor(String mobile)
  {
    return codes.get(mobile);
  }

  /** Adds an account that the portal already holds; gives its u_id. */
  public static synchronized String addAccount(String mobile, String password)
  {
    Account account = new Account();
    account.uid = String.valueOf(++lastUid);
    account.mobile = mobile;
    account.password = password;
    account.sign = token();
    accounts.put(mobile, account);
    return account.uid;
  }

  /** Sets the notice that gameTan answers for a game. */
  public static synchronized void setNotice(String gameId, String appDownUrl)
  {
    notices.put(gameId, appDownUrl);
  }

  /** Sets an account's platform balance and coupon. */
  public static synchronized void setFunds(String uid, int balance, int coupon)
  {
    Account account = byUid(uid);
    account.balance = balance;
    account.coupon = coupon;
  }

  public static synchronized int[] funds(String uid)
  {
    Account account = byUid(uid);
    return new int[] {account.balance, account.coupon};
  }

  /** Whether billing takes the payments it is asked for. */
  public static synchronized void answerPaid(boolean pay)
  {
    paid = pay;
  }

  /** The usage records uploaded so far. */
  public static synchronized List<JSONObject> uploads()
  {
    return new ArrayList<>(uploads);
  }

  private static Account byUid(String uid)
  {
    for (Account account : accounts.values()) {
      if (account.uid.equals(uid)) {
        return account;
      }
    }
    return null;
  }

  private static void handle(HttpExchange exchange) throws IOException
  {
    String path = exchange.getRequestURI().getPath();
    String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host"));
    byte[] body;
    String type = "application/json; charset=utf-8";
    try {
      if (path.equals("/icon.png")) {
        body = Files.readAllBytes(Paths.get("stubs/icon.png"));
        type = "image/png";
      } else {
        JSONObject request = read(exchange.getRequestBody());
        String name = path.substring(path.lastIndexOf('/') + 1);
        JSONObject answer;
        synchronized (PortalServer.class) {
          answer = host.startsWith("pay.") ? pay(path, name, request) : user(path, name, request);
        }
        if (answer == null) {
          exchange.sendResponseHeaders(404, -1);
          exchange.close();
          return;
        }
        body = answer.toString().getBytes(StandardCharsets.UTF_8);
      }
    } catch (JSONException e) {
      body = "{\"code\":\"0003\",\"msg\":\"bad request\"}".getBytes(StandardCharsets.UTF_8);
    }
    exchange.getResponseHeaders().set("Content-Type", type);
    exchange.sendResponseHeaders(200, body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }

  private static JSONObject read(InputStream in) throws IOException, JSONException
  {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    in.transferTo(bytes);
    String form = bytes.toString(StandardCharsets.UTF_8);
    for (String field : form.split("&")) {
      if (field.startsWith("data=")) {
        return new JSONObject(URLDecoder.decode(field.substring(5), StandardCharsets.UTF_8));
      }
    }
    return new JSONObject();
  }

  private static JSONObject user(String path, String name, JSONObject req) throws JSONException
  {
    if (!path.equals("/" + name) && !path.equals("/userv4/" + name)) {
      return null;
    }
    String mobile = req.optString("mobile");
    switch (name) {
      case "GetCode":
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        codes.put(mobile, code);
        System.out.println("[portal] SMS to " + mobile + " (tag " + req.optInt("tag") + "): " + code);
        return answer("0000", "验证码已发送", null);
      case "UserReg":
        if (mobile.isEmpty() || !req.optString("checkcode").equals(codes.get(mobile))) {
          return answer("0006", "验证码错误", null);
        }
        codes.remove(mobile);
        Account account = accounts.get(mobile);
        if (account == null) {
          addAccount(mobile, req.optString("password"));
          return answer("0000", "", user(accounts.get(mobile)));
        }
        account.password = req.optString("password");
        account.sign = token();
        return answer("0000", "", user(account));
      case "UserLogin":
        Account login = accounts.get(mobile);
        if (login == null) {
          return answer("0004", "账号不存在", null);
        }
        if (!login.password.equals(req.optString("password"))) {
          return answer("0005", "密码错误", null);
        }
        return answer("0000", "", user(login));
      case "UserAuth":
        Account auth = signed(req);
        return auth == null ? answer("0002", "登录已失效", null) : answer("0000", "", user(auth));
      case "gameTan":
        String appDownUrl = notices.get(req.optString("game_id"));
        if (appDownUrl == null) {
          return answer("0007", "暂无公告", null);
        }
        return answer("0000", "", new JSONObject().put("iconUrl", ICON_URL).put("appDownUrl", appDownUrl));
      default:
        return null;
    }
  }

  private static JSONObject pay(String path, String name, JSONObject req) throws JSONException
  {
    if (path.equals("/DataCollects/uploadDatas")) {
      uploads.add(new JSONObject().put("uinfo", req.getJSONObject("uinfo")).put("action", req.getJSONArray("action")));
      return answer("0000", "", null);
    }
    if (!path.equals("/indexv2/" + name)) {
      return null;
    }
    Account account = signed(req);
    switch (name) {
      case "UserAmount":
        if (account == null) {
          return answer("0002", "验证失败", null);
        }
        return answer("0000", "", new JSONObject().put("balance", account.balance).put("coupon", account.coupon));
      case "buyProduct":
        if (account == null) {
          return answer("0002", "验证失败", null);
        }
        int price = req.getInt("price");
        int fromCoupon = req.optInt("use_coupon") == 1 ? Math.min(price, account.coupon) : 0;
        if (price - fromCoupon > account.balance) {
          return answer("0008", "余额不足", null);
        }
        if (!paid) {
          return answer("0009", "未支付", null);
        }
        account.coupon -= fromCoupon;
        account.balance -= price - fromCoupon;
        return answer("0000", "", null);
      case "chargeSDK":
        if (account == null) {
          return answer("0002", "验证失败", null);
        }
        String order = "partner=\"portal\"&out_trade_no=\"" + req.optString("order_id")
            + "\"&subject=\"" + req.optString("product_id") + "\"&body=\"" + req.optString("game_name")
            + "\"&total_fee=\"" + req.optString("amount") + "\"&notify_url=\"" + req.optString("notify_uri") + "\"";
        switch (req.optInt("type")) {
          case 1:
            return answer("0000", "", new JSONObject().put("str", order).put("sign", digest(order)));
          case 2:
            return answer("0000", "", null).put("xml", "<order><no>" + req.optString("order_id")
                + "</no><amount>" + req.optString("amount") + "</amount></order>");
          default:
            return answer("0010", "不支持的支付方式", null);
        }
      default:
        return null;
    }
  }

  private static Account signed(JSONObject req)
  {
    Account account = byUid(req.optString("u_id"));
    return account != null && account.sign.equals(req.optString("sign")) ? account : null;
  }

  private static JSONObject user(Account account) throws JSONException
  {
    return new JSONObject().put("u_id", account.uid).put("sign", account.sign)
        .put("nick", "玩家" + account.mobile.substring(Math.max(0, account.mobile.length() - 4)));
  }

  private static JSONObject answer(String code, String msg, JSONObject data) throws JSONException
  {
    JSONObject answer = new JSONObject().put("code", code).put("msg", msg);
    return data == null ? answer : answer.put("data", data);
  }

  private static String token()
  {
    byte[] bytes = new byte[16];
    RANDOM.nextBytes(bytes);
    return hex(bytes);
  }

  private static String digest(String text)
  {
    try {
      return hex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  private static String hex(byte[] bytes)
  {
    StringBuilder sb = new StringBuilder();
    for (byte b : bytes) {
      sb.append(String.format("%02x", b));
    }
    return sb.toString();
  }
}
