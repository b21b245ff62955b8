// Stand-in for the app's backend server (no part of the app), used by the tests and the start command.
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.valrovo.lingjiao.base.baseBean.Account;
import com.valrovo.lingjiao.base.baseBean.Book;
import com.valrovo.lingjiao.base.baseBean.Find;
import com.valrovo.lingjiao.base.baseBean.Metadata;
import com.valrovo.lingjiao.base.baseBean.Order;
import com.valrovo.lingjiao.base.baseBean.Province;
import com.valrovo.lingjiao.base.baseBean.Result;
import com.valrovo.lingjiao.base.request.AuthorizeCard;
import com.valrovo.lingjiao.base.request.BookAuthorizeRequest;
import com.valrovo.lingjiao.base.request.BookRequest;
import com.valrovo.lingjiao.base.request.ChanageMobileRequest;
import com.valrovo.lingjiao.base.request.ChangePwRequest;
import com.valrovo.lingjiao.base.request.FindRequset;
import com.valrovo.lingjiao.base.request.FreePay;
import com.valrovo.lingjiao.base.request.LoginRequest;
import com.valrovo.lingjiao.base.request.MallBookRequest;
import com.valrovo.lingjiao.base.request.OrderQuery;
import com.valrovo.lingjiao.base.request.OrderSubscribeRequest;
import com.valrovo.lingjiao.base.request.OtherLoginRequest;
import com.valrovo.lingjiao.base.request.RegisterRequest;
import com.valrovo.lingjiao.base.request.SuggestRequest;
import com.valrovo.lingjiao.base.request.ValidateCode;
import com.valrovo.lingjiao.base.response.AccessToken;
import com.valrovo.lingjiao.base.response.BannerResponse;
import com.valrovo.lingjiao.base.response.BookDetailResponse;
import com.valrovo.lingjiao.base.response.BooksResponse;
import com.valrovo.lingjiao.base.response.FindResponse;
import com.valrovo.lingjiao.base.response.LoginResponse;
import com.valrovo.lingjiao.base.response.OrderQueryResponse;
import com.valrovo.lingjiao.base.response.OrderSubcribeResponse;
import com.valrovo.lingjiao.base.response.SubjectResponse;
import com.valrovo.lingjiao.base.response.SysSetting;
import com.valrovo.lingjiao.base.response.UserBuyRecordResponse;
import com.valrovo.lingjiao.base.response.ValidateCodeResponse;
import com.valrovo.lingjiao.base.response.VersionResponse;
import com.valrovo.lingjiao.base.response.WXName;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Stands in for the app's backend, which can't be had here: the server behind
 * BaseConfig.API_SERVICE_URL (every endpoint of base/service that the app calls) and WeChat's
 * access_token call (WX_SERVICE_URL is the same address). Replies are computed from the request,
 * the state in memory (accounts, codes, tokens, favourites, orders, suggestions) and the catalog
 * in catalog.json beside this class; they pass through the app's own beans (Gson), so their JSON
 * shapes are the beans'. It also serves the lesson files (.mp3 placeholder, .lrc), covers (png)
 * and the h5 pages the catalog names. Payment is a billing service that isn't here: no order is
 * ever paid. Run alone: main(port).
 */
public class Backend {

    static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /** About one second of MPEG-1 Layer III frames (128 kbit/s, 44.1 kHz), silent. */
    static final byte[] MP3 = mp3();

    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    final HttpServer server;
    final String base;
    final JsonObject catalog;
    final Random random = new Random();

    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, User> tokens = new HashMap<>();
    /** phone -> the last code sent to it */
    final Map<String, String> codes = new HashMap<>();
    /** card id -> the account that used it */
    final Map<Integer, User> usedCards = new HashMap<>();
    final List<Bill> orders = new ArrayList<>();
    final List<String> suggestions = new ArrayList<>();
    int nextOrder = 1;

    static class User {
        int id;
        String phone;
        String password;
        String wechat;
        String qq;
        /** Account bean fields */
        JsonObject profile = new JsonObject();
        /** book id -> when it came to the account */
        Map<Integer, String> books = new LinkedHashMap<>();
        Map<Integer, String> favBooks = new LinkedHashMap<>();
        Map<Integer, String> favAudios = new LinkedHashMap<>();
    }

    static class Bill {
        User user;
        JsonObject order;
        String paymethod;
        JsonObject businessinfo;
    }

    /** Port 0 takes a free one. */
    public Backend(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        catalog = JsonParser.parseString(read(Backend.class.getResourceAsStream("catalog.json"))
                .replace("{base}", base)).getAsJsonObject();
        for (JsonElement e : catalog.getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            User u = newUser(a.get("name").getAsString());
            u.phone = a.get("phone").getAsString();
            u.password = a.get("password").getAsString();
            u.profile.addProperty("mobile", u.phone);
            for (JsonElement b : a.getAsJsonArray("books")) {
                u.books.put(b.getAsInt(), now());
            }
        }
        server.createContext("/", ex -> {
            try {
                handle(ex);
            } catch (Exception e) {
                e.printStackTrace();
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        });
    }

    /** Starts serving; returns the address, e.g. http://127.0.0.1:8080/ */
    public String start() {
        server.start();
        return base;
    }

    public void stop() {
        server.stop(0);
    }

    static final String OFFERED_VERSION = "lingjiao.offeredVersion";

    /**
     * Publishes a release: sys/appLatestVersion offers this version from now on; null offers the
     * catalog's again. Kept in a system property, so every class loader's server sees it.
     */
    public static void offerVersion(String version) {
        if (version == null) {
            System.clearProperty(OFFERED_VERSION);
        } else {
            System.setProperty(OFFERED_VERSION, version);
        }
    }

    static final String FAILING = "lingjiao.failing";

    /**
     * Makes the endpoint at path answer 500 from now on, as a server in trouble does; null ends it.
     * Kept in a system property, as offerVersion is.
     */
    public static void failing(String path) {
        if (path == null) {
            System.clearProperty(FAILING);
        } else {
            System.setProperty(FAILING, path);
        }
    }

    /** Port from the argument, else from the address in lingjiao.server, else 8080. */
    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0])
                : URI.create(System.getProperty("lingjiao.server", "http://127.0.0.1:8080/")).getPort();
        System.out.println("Backend stand-in on " + new Backend(port).start());
    }

    synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        String body = read(ex.getRequestBody());
        User user = tokens.get(String.valueOf(ex.getRequestHeaders().getFirst("authtoken")));
        String[] p = path.split("/");
        String last = p[p.length - 1];
        String reply;
        if (path.equals(System.getProperty(FAILING))) {
            send(ex, 500, "text/plain", "failing".getBytes(StandardCharsets.UTF_8));
            return;
        }
        switch (path) {
            // account
            case "account/requestCode":
                reply = requestCode(in(body, ValidateCode.class));
                break;
            case "account/register":
                reply = register(in(body, RegisterRequest.class));
                break;
            case "account/login":
                reply = login(in(body, LoginRequest.class));
                break;
            case "account/login_wechat":
                reply = otherLogin(in(body, OtherLoginRequest.class), true);
                break;
            case "account/login_qq":
                reply = otherLogin(in(body, OtherLoginRequest.class), false);
                break;
            case "account/profile":
                reply = user == null ? notLoggedIn() : ok(Account.class, user.profile);
                break;
            case "account/saveprofile":
                reply = saveProfile(user, in(body, Account.class));
                break;
            case "account/changepassword":
                reply = changePassword(in(body, ChangePwRequest.class));
                break;
            case "account/bindphone":
                reply = bindPhone(user, in(body, ChanageMobileRequest.class));
                break;
            case "account/bindwechat":
                reply = bindWechat(user, in(body, OtherLoginRequest.class));
                break;
            // books
            case "books":
                reply = myBooks(user, in(body, BookRequest.class));
                break;
            case "books/grades":
                reply = ok(list(SubjectResponse.class), catalog.get("grades"));
                break;
            case "books/subjects":
                reply = ok(list(SubjectResponse.class), catalog.get("subjects"));
                break;
            case "books/validAuthorizeCard":
                reply = validCard(user, in(body, AuthorizeCard.class));
                break;
            case "books/authorize":
                reply = authorize(user, in(body, BookAuthorizeRequest.class));
                break;
            // mall
            case "mall/books":
                reply = mallBooks(in(body, MallBookRequest.class));
                break;
            case "mall/hotbooks":
                reply = flagged("hot");
                break;
            case "mall/assistbooks":
                reply = flagged("assist");
                break;
            case "mall/banners":
                reply = ok(list(BannerResponse.class), catalog.get("mallBanners"));
                break;
            case "sys/banners":
                reply = ok(list(BannerResponse.class), catalog.get("banners"));
                break;
            // favourites
            case "favorites/audios":
                reply = favoriteAudios(user);
                break;
            // orders
            case "orders":
                reply = myOrders(user);
                break;
            case "orders/subscribe":
                reply = subscribe(user, in(body, OrderSubscribeRequest.class));
                break;
            case "orders/subscribeForFree":
                reply = subscribeForFree(user, in(body, FreePay.class));
                break;
            case "orders/payquery":
                reply = payQuery(user, in(body, OrderQuery.class));
                break;
            // information and system
            case "infomation":
                reply = infomation(in(body, FindRequset.class));
                break;
            case "sys/settings":
                reply = bare(SysSetting.class, one("data", catalog.get("settings")));
                break;
            case "sys/appLatestVersion":
                JsonObject version = catalog.getAsJsonObject("version").deepCopy();
                version.addProperty("version", System.getProperty(OFFERED_VERSION, version.get("version").getAsString()));
                reply = ok(VersionResponse.class, version);
                break;
            case "sys/regions":
                reply = ok(list(Province.class), catalog.get("regions"));
                break;
            case "sys/suggest":
                reply = suggest(user, in(body, SuggestRequest.class));
                break;
            // WeChat's sign-in
            case "access_token":
                reply = accessToken(form(body));
                break;
            default:
                if (path.matches("books/\\d+")) {
                    reply = bookDetail(user, Integer.parseInt(last));
                } else if (path.matches("mall/buyhistory/\\d+")) {
                    reply = buyHistory(Integer.parseInt(last), in(body, BookRequest.class));
                } else if (path.matches("favorites/(addBook|removeBook|addAudio|removeAudio)/\\d+")) {
                    reply = favorite(user, p[1], Integer.parseInt(last));
                } else if (path.matches("infomation/\\d+")) {
                    reply = findOne(Integer.parseInt(last));
                } else if (path.matches("files/\\d+\\.mp3") && resource(id(last)) != null) {
                    send(ex, 200, "audio/mpeg", MP3);
                    return;
                } else if (path.matches("files/\\d+\\.lrc") && resource(id(last)) != null) {
                    send(ex, 200, "text/plain; charset=utf-8", lrc(resource(id(last))).getBytes(StandardCharsets.UTF_8));
                    return;
                } else if (path.matches("files/\\w+\\.png")) {
                    send(ex, 200, "image/png", png(last));
                    return;
                } else if (path.matches("h5/\\w+\\.html") && catalog.getAsJsonObject("pages").has(name(last))) {
                    send(ex, 200, "text/html; charset=utf-8", page(name(last)).getBytes(StandardCharsets.UTF_8));
                    return;
                } else {
                    send(ex, 404, "text/plain", ("no such endpoint: " + path).getBytes(StandardCharsets.UTF_8));
                    return;
                }
        }
        send(ex, 200, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
    }

    // ---- account

    String requestCode(JsonObject req) {
        String phone = str(req, "phone");
        if (phone.isEmpty()) {
            return bare(ValidateCodeResponse.class, new JsonObject());
        }
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(phone, code);
        return bare(ValidateCodeResponse.class, one("data", code));
    }

    String register(JsonObject req) {
        String phone = str(req, "phone");
        String password = str(req, "password");
        if (phone.isEmpty() || password.isEmpty()) {
            return refuse("请输入手机号码和密码");
        }
        if (!password.equals(str(req, "passwordConfirm"))) {
            return refuse("确认密码和你输入的密码不一致");
        }
        if (byPhone(phone) != null) {
            return refuse("该手机号已注册");
        }
        if (!checkCode(phone, str(req, "code"))) {
            return refuse("验证码不正确");
        }
        codes.remove(phone);
        User u = newUser("用户" + tail(phone));
        u.phone = phone;
        u.password = password;
        u.profile.addProperty("mobile", phone);
        return ok(String.class, phone);
    }

    String login(JsonObject req) {
        User u = byPhone(str(req, "phone"));
        if (u == null || u.password == null || !u.password.equals(str(req, "password"))) {
            return refuse("账号或密码错误");
        }
        return loginOf(u);
    }

    /** By openid; a new openid gets a new account. */
    String otherLogin(JsonObject req, boolean wechat) {
        String openid = str(req, "openid");
        if (openid.isEmpty()) {
            return refuse("授权失败");
        }
        for (User u : users.values()) {
            if (openid.equals(wechat ? u.wechat : u.qq)) {
                return loginOf(u);
            }
        }
        User u = newUser((wechat ? "微信用户" : "QQ用户") + tail(openid));
        if (wechat) {
            u.wechat = openid;
        } else {
            u.qq = openid;
        }
        return loginOf(u);
    }

    String loginOf(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u);
        JsonObject r = new JsonObject();
        r.addProperty("authtoken", token);
        r.addProperty("deadTimestamp", System.currentTimeMillis() + 30L * 24 * 3600 * 1000);
        r.add("name", u.profile.get("name"));
        return ok(LoginResponse.class, r);
    }

    /** Keeps the fields given; the phone changes only through bindphone. */
    String saveProfile(User u, JsonObject account) {
        if (u == null) {
            return notLoggedIn();
        }
        for (Map.Entry<String, JsonElement> e : account.entrySet()) {
            if (!e.getKey().equals("mobile")) {
                u.profile.add(e.getKey(), e.getValue());
            }
        }
        return ok(Object.class, null);
    }

    String changePassword(JsonObject req) {
        String phone = str(req, "phone");
        User u = byPhone(phone);
        if (u == null) {
            return refuse("该手机号未注册");
        }
        if (!checkCode(phone, str(req, "code"))) {
            return refuse("验证码不正确");
        }
        String password = str(req, "newPassword");
        if (password.isEmpty() || !password.equals(str(req, "newPasswordConfirm"))) {
            return refuse("确认密码和你输入的密码不一致");
        }
        u.password = password;
        codes.remove(phone);
        return ok(Object.class, null);
    }

    String bindPhone(User u, JsonObject req) {
        if (u == null) {
            return notLoggedIn();
        }
        String phone = str(req, "phone");
        if (!checkCode(phone, str(req, "code"))) {
            return refuse("验证码不正确");
        }
        User other = byPhone(phone);
        if (other != null && other != u) {
            return refuse("该手机号已被其他账号使用");
        }
        u.phone = phone;
        u.profile.addProperty("mobile", phone);
        codes.remove(phone);
        return ok(String.class, phone);
    }

    String bindWechat(User u, JsonObject req) {
        if (u == null) {
            return notLoggedIn();
        }
        String openid = str(req, "openid");
        if (openid.isEmpty()) {
            return refuse("授权失败");
        }
        for (User other : users.values()) {
            if (other != u && openid.equals(other.wechat)) {
                return refuse("该微信已绑定其他账号");
            }
        }
        u.wechat = openid;
        return ok(WXName.class, one("wechatname", "微信用户" + tail(openid)));
    }

    /** WeChat's access_token: a code turns into a token and the openid of that code. */
    String accessToken(Map<String, String> form) {
        String code = form.getOrDefault("code", "");
        // The secret is ignored, and a bad request gets an empty object, where WeChat checks the
        // secret and answers with errcode and errmsg.
        if (code.isEmpty() || form.getOrDefault("appid", "").isEmpty()
                || !"authorization_code".equals(form.get("grant_type"))) {
            return bare(AccessToken.class, new JsonObject());
        }
        JsonObject r = new JsonObject();
        r.addProperty("access_token", UUID.randomUUID().toString().replace("-", ""));
        // The same appid and code always give the same openid, and a code works any number of
        // times, while WeChat accepts each code once. Only access_token and openid come back,
        // without the expires_in, refresh_token and scope that WeChat also sends.
        r.addProperty("openid", "o" + Integer.toHexString((form.get("appid") + ":" + code).hashCode()));
        return bare(AccessToken.class, r);
    }

    // ---- books

    String myBooks(User u, JsonObject req) {
        if (u == null) {
            return notLoggedIn();
        }
        List<JsonElement> all = new ArrayList<>();
        for (Map.Entry<Integer, String> e : u.books.entrySet()) {
            JsonObject b = book(e.getKey()).deepCopy();
            b.addProperty("favoritesTime", e.getValue());
            all.add(b);
        }
        return ok(BooksResponse.class, paged(all, req));
    }

    String bookDetail(User u, int id) {
        JsonObject book = book(id);
        if (book == null) {
            return refuse("课本不存在");
        }
        JsonObject d = book.deepCopy();
        d.addProperty("subscribed", u != null && u.books.containsKey(id));
        d.addProperty("favorites", u != null && u.favBooks.containsKey(id));
        JsonArray groups = new JsonArray();
        for (JsonElement g : book.getAsJsonArray("groups")) {
            JsonArray items = new JsonArray();
            for (JsonElement r : g.getAsJsonObject().getAsJsonArray("groups")) {
                JsonObject res = r.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.add("id", res.get("id"));
                item.add("title", res.get("title"));
                item.add("type", res.get("type"));
                item.addProperty("favorites", u != null && u.favAudios.containsKey(res.get("id").getAsInt()));
                item.add("metadata", metadata(book, res));
                items.add(item);
            }
            JsonObject group = new JsonObject();
            group.add("groupName", g.getAsJsonObject().get("groupName"));
            group.add("groups", items);
            groups.add(group);
        }
        d.add("groups", groups);
        return ok(BookDetailResponse.class, d);
    }

    String validCard(User u, JsonObject req) {
        JsonObject book = cardBook(u, req);
        return book == null ? refuse("授权卡无效或已被使用") : ok(Book.class, book);
    }

    String authorize(User u, JsonObject req) {
        if (u == null) {
            return notLoggedIn();
        }
        JsonObject book = cardBook(u, req);
        if (book == null) {
            return refuse("授权卡无效或已被使用");
        }
        usedCards.put(req.get("authorizeCardId").getAsInt(), u);
        own(u, book.get("id").getAsInt());
        return ok(Object.class, null);
    }

    /** The book of a card that exists, names that book and is not used by another account. */
    JsonObject cardBook(User u, JsonObject req) {
        int card = req.get("authorizeCardId").getAsInt();
        int bookid = req.get("bookid").getAsInt();
        for (JsonElement e : catalog.getAsJsonArray("cards")) {
            JsonObject c = e.getAsJsonObject();
            User usedBy = usedCards.get(card);
            if (c.get("authorizeCardId").getAsInt() == card && c.get("bookid").getAsInt() == bookid
                    && (usedBy == null || usedBy == u)) {
                return book(bookid);
            }
        }
        return null;
    }

    String mallBooks(JsonObject req) {
        String subject = str(req, "subjectid");
        String grade = str(req, "grade");
        String keyword = str(req, "keyword");
        List<JsonElement> all = new ArrayList<>();
        for (JsonElement e : catalog.getAsJsonArray("books")) {
            JsonObject b = e.getAsJsonObject();
            if ((subject.isEmpty() || subject.equals(b.get("subjectid").getAsString()))
                    && (grade.isEmpty() || grade.equals(b.get("grade").getAsString()))
                    && (keyword.isEmpty() || (b.get("title").getAsString() + b.get("subject").getAsString()
                    + b.get("press").getAsString()).contains(keyword))) {
                all.add(b);
            }
        }
        return ok(BooksResponse.class, paged(all, req));
    }

    String flagged(String flag) {
        JsonArray r = new JsonArray();
        for (JsonElement e : catalog.getAsJsonArray("books")) {
            if (e.getAsJsonObject().get(flag).getAsBoolean()) {
                r.add(e);
            }
        }
        return ok(list(Book.class), r);
    }

    /** Who has the book, newest first, paged. */
    String buyHistory(int bookid, JsonObject req) {
        List<JsonElement> all = new ArrayList<>();
        for (User u : users.values()) {
            String date = u.books.get(bookid);
            if (date != null) {
                JsonObject r = new JsonObject();
                r.addProperty("username", u.phone != null ? u.phone.replaceAll("(\\d{3})\\d{4}(\\d*)", "$1****$2")
                        : u.profile.get("name").getAsString());
                r.addProperty("buydate", date);
                all.add(r);
            }
        }
        Collections.reverse(all);
        JsonObject r = new JsonObject();
        r.add("data", paged(all, req).get("data"));
        return ok(UserBuyRecordResponse.class, r);
    }

    // ---- favourites

    String favorite(User u, String action, int id) {
        if (u == null) {
            return notLoggedIn();
        }
        boolean isBook = action.endsWith("Book");
        if (isBook ? book(id) == null : resource(id) == null) {
            return refuse(isBook ? "课本不存在" : "课文不存在");
        }
        Map<Integer, String> favs = isBook ? u.favBooks : u.favAudios;
        if (action.startsWith("add")) {
            favs.put(id, now());
        } else {
            favs.remove(id);
        }
        return ok(Object.class, null);
    }

    /** The account's favourite lessons as Metadata, newest first. */
    String favoriteAudios(User u) {
        if (u == null) {
            return notLoggedIn();
        }
        List<Map.Entry<Integer, String>> favs = new ArrayList<>(u.favAudios.entrySet());
        JsonArray r = new JsonArray();
        for (int i = favs.size() - 1; i >= 0; i--) {
            JsonObject[] br = resource(favs.get(i).getKey());
            JsonObject m = metadata(br[0], br[1]);
            m.addProperty("favoritesTime", favs.get(i).getValue());
            r.add(m);
        }
        return ok(list(Metadata.class), r);
    }

    // ---- orders

    String myOrders(User u) {
        if (u == null) {
            return notLoggedIn();
        }
        JsonArray r = new JsonArray();
        for (int i = orders.size() - 1; i >= 0; i--) {
            if (orders.get(i).user == u) {
                r.add(orders.get(i).order);
            }
        }
        return ok(list(Order.class), r);
    }

    /** An unpaid order for the listed books, with what the chosen pay method needs. */
    String subscribe(User u, JsonObject req) {
        if (u == null) {
            return notLoggedIn();
        }
        String paymethod = str(req, "paymethod");
        JsonArray wanted = req.has("books") && req.get("books").isJsonArray() ? req.getAsJsonArray("books") : new JsonArray();
        if (paymethod.isEmpty() || wanted.size() == 0) {
            return refuse("请选择支付方式和课本");
        }
        JsonArray lines = new JsonArray();
        double amount = 0;
        for (JsonElement e : wanted) {
            JsonObject w = e.getAsJsonObject();
            JsonObject book = book(w.get("bookid").getAsInt());
            if (book == null) {
                return refuse("课本不存在");
            }
            int count = Math.max(1, w.has("count") ? w.get("count").getAsInt() : 1);
            double price = book.get("price").getAsDouble();
            JsonObject line = new JsonObject();
            line.add("bookid", book.get("id"));
            line.addProperty("count", count);
            line.addProperty("amount", price);
            line.add("name", book.get("title"));
            line.add("cover", book.get("cover"));
            lines.add(line);
            amount += price * count;
        }
        Bill bill = new Bill();
        bill.user = u;
        bill.paymethod = paymethod;
        String orderid = "LJ" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", nextOrder++);
        amount = Math.round(amount * 100) / 100.0;
        bill.order = new JsonObject();
        bill.order.addProperty("orderid", orderid);
        bill.order.addProperty("ordertime", now());
        bill.order.addProperty("amount", amount);
        bill.order.addProperty("paied", false);
        bill.order.addProperty("cancel", false);
        bill.order.add("books", lines);
        bill.businessinfo = new JsonObject();
        String nonce = Long.toHexString(random.nextLong());
        String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        if (paymethod.contains("支付宝") || paymethod.equals("alipay")) {
            bill.businessinfo.addProperty("orderString", "out_trade_no=" + orderid + "&total_amount=" + amount
                    + "&subject=" + lines.get(0).getAsJsonObject().get("name").getAsString() + "&nonce=" + nonce);
        } else {
            bill.businessinfo.addProperty("appid", "YOUR_WECHAT_APP_ID");
            bill.businessinfo.addProperty("partnerId", "lingjiao");
            bill.businessinfo.addProperty("prepayId", "wx" + orderid);
            bill.businessinfo.addProperty("nonceStr", nonce);
            bill.businessinfo.addProperty("timeStamp", timeStamp);
            bill.businessinfo.addProperty("sign", Integer.toHexString((orderid + nonce + timeStamp).hashCode()).toUpperCase());
        }
        orders.add(bill);
        return ok(OrderSubcribeResponse.class, one("businessinfo", bill.businessinfo));
    }

    String subscribeForFree(User u, JsonObject req) {
        if (u == null) {
            return notLoggedIn();
        }
        JsonObject book = book(req.get("bookid").getAsInt());
        if (book == null) {
            return refuse("课本不存在");
        }
        if (book.get("price").getAsDouble() != 0) {
            return refuse("该课本需要付费订阅");
        }
        own(u, book.get("id").getAsInt());
        return ok(Object.class, null);
    }

    /** Never paid: payment is a billing service that isn't here. */
    String payQuery(User u, JsonObject req) {
        if (u == null) {
            return notLoggedIn();
        }
        for (Bill b : orders) {
            if (b.user == u && b.order.get("orderid").getAsString().equals(str(req, "orderid"))) {
                JsonObject r = new JsonObject();
                r.addProperty("paymethod", b.paymethod);
                r.add("businessinfo", b.businessinfo);
                return ok(OrderQueryResponse.class, r);
            }
        }
        return refuse("订单不存在");
    }

    // ---- information and system

    String infomation(JsonObject req) {
        String keyword = str(req, "keyword");
        List<JsonElement> all = new ArrayList<>();
        for (JsonElement e : catalog.getAsJsonArray("infomation")) {
            if (e.getAsJsonObject().get("title").getAsString().contains(keyword)) {
                all.add(e);
            }
        }
        return ok(FindResponse.class, paged(all, req));
    }

    String findOne(int id) {
        for (JsonElement e : catalog.getAsJsonArray("infomation")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return ok(Find.class, e);
            }
        }
        return refuse("文章不存在");
    }

    String suggest(User u, JsonObject req) {
        String content = str(req, "content").trim();
        if (content.isEmpty()) {
            return refuse("请输入反馈内容");
        }
        suggestions.add((u == null ? "" : u.id + ": ") + content);
        return ok(Object.class, null);
    }

    // ---- catalog

    JsonObject book(int id) {
        for (JsonElement e : catalog.getAsJsonArray("books")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** {book, resource} of a lesson id, or null. */
    JsonObject[] resource(int id) {
        for (JsonElement b : catalog.getAsJsonArray("books")) {
            for (JsonElement g : b.getAsJsonObject().getAsJsonArray("groups")) {
                for (JsonElement r : g.getAsJsonObject().getAsJsonArray("groups")) {
                    if (r.getAsJsonObject().get("id").getAsInt() == id) {
                        return new JsonObject[]{b.getAsJsonObject(), r.getAsJsonObject()};
                    }
                }
            }
        }
        return null;
    }

    JsonObject metadata(JsonObject book, JsonObject res) {
        JsonObject m = new JsonObject();
        m.add("id", res.get("id"));
        m.add("bookid", book.get("id"));
        m.add("bookName", book.get("title"));
        m.add("title", res.get("title"));
        m.add("cover", book.get("cover"));
        m.addProperty("url", base + "files/" + res.get("id").getAsInt() + ".mp3");
        m.addProperty("srturl", base + "files/" + res.get("id").getAsInt() + ".lrc");
        m.add("duration", res.get("duration"));
        m.addProperty("filesize", String.format("%.1fKB", MP3.length / 1024.0));
        return m;
    }

    String lrc(JsonObject[] bookAndRes) {
        StringBuilder s = new StringBuilder();
        for (JsonElement l : bookAndRes[1].getAsJsonArray("lrc")) {
            s.append('[').append(l.getAsJsonArray().get(0).getAsString()).append(']')
                    .append(l.getAsJsonArray().get(1).getAsString()).append('\n');
        }
        return s.toString();
    }

    String page(String name) {
        JsonObject p = catalog.getAsJsonObject("pages").getAsJsonObject(name);
        String title = p.get("title").getAsString();
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3>" + p.get("body").getAsString() + "</body></html>";
    }

    /** A plain cover or banner picture, its colour taken from the name. */
    static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(120, 160, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.4f, 0.9f);
        for (int x = 0; x < img.getWidth(); x++) {
            for (int y = 0; y < img.getHeight(); y++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static byte[] mp3() {
        int frame = 417;
        byte[] b = new byte[frame * 38];
        for (int i = 0; i < b.length; i += frame) {
            b[i] = (byte) 0xFF;
            b[i + 1] = (byte) 0xFB;
            b[i + 2] = (byte) 0x90;
            b[i + 3] = (byte) 0x64;
        }
        return b;
    }

    // ---- state

    User newUser(String name) {
        User u = new User();
        u.id = users.size() + 1;
        u.profile.addProperty("name", name);
        users.put(u.id, u);
        return u;
    }

    User byPhone(String phone) {
        for (User u : users.values()) {
            if (phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    void own(User u, int bookid) {
        if (!u.books.containsKey(bookid)) {
            u.books.put(bookid, now());
        }
    }

    boolean checkCode(String phone, String code) {
        return !code.isEmpty() && code.equals(codes.get(phone));
    }

    // ---- replies, through the app's beans

    /** Result with code 0 and data of the given bean type. */
    String ok(Type type, Object data) {
        JsonObject r = new JsonObject();
        r.addProperty("code", 0);
        r.addProperty("message", "成功");
        r.add("data", data == null ? JsonNull.INSTANCE : data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
        return bare(TypeToken.getParameterized(Result.class, type).getType(), r);
    }

    /** Result with code 1 and the message the app shows. */
    String refuse(String message) {
        JsonObject r = new JsonObject();
        r.addProperty("code", 1);
        r.addProperty("message", message);
        return bare(Result.class, r);
    }

    String notLoggedIn() {
        return refuse("请先登录");
    }

    /** The JSON as the bean type sees it: fields the bean lacks are dropped. */
    String bare(Type type, JsonElement json) {
        return gson.toJson(gson.fromJson(json, type), type);
    }

    static Type list(Class<?> c) {
        return TypeToken.getParameterized(ArrayList.class, c).getType();
    }

    /** {extra, data} of one page; index counts from 1. */
    JsonObject paged(List<JsonElement> all, JsonObject req) {
        int size = req.has("size") ? req.get("size").getAsInt() : 0;
        size = size > 0 ? size : 10;
        int index = Math.max(1, req.has("index") ? req.get("index").getAsInt() : 1);
        JsonArray data = new JsonArray();
        for (int i = (index - 1) * size; i < Math.min(all.size(), index * size); i++) {
            data.add(all.get(i));
        }
        JsonObject r = new JsonObject();
        r.add("extra", new JsonObject());
        r.add("data", data);
        return r;
    }

    /** The body read as the app's request bean writes it. */
    JsonObject in(String body, Class<?> bean) {
        Object o = gson.fromJson(body.isEmpty() ? "{}" : body, bean);
        return o == null ? new JsonObject() : gson.toJsonTree(o).getAsJsonObject();
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static JsonObject one(String key, Object value) {
        JsonObject o = new JsonObject();
        if (value instanceof JsonElement) {
            o.add(key, (JsonElement) value);
        } else {
            o.addProperty(key, String.valueOf(value));
        }
        return o;
    }

    static Map<String, String> form(String body) throws IOException {
        Map<String, String> m = new HashMap<>();
        for (String kv : body.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) {
                m.put(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
            }
        }
        return m;
    }

    static String now() {
        synchronized (TIME) {
            return TIME.format(new Date());
        }
    }

    static String tail(String s) {
        return s.length() > 4 ? s.substring(s.length() - 4) : s;
    }

    static int id(String file) {
        return Integer.parseInt(name(file));
    }

    static String name(String file) {
        return file.substring(0, file.lastIndexOf('.'));
    }

    static String read(InputStream in) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
