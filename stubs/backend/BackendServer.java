/*
 * Stand-in for the app's servers (the api.*.example hosts of ApiServer, WMUrlRequest_1_1, AccountService,
 * PersonalNoteService, SweepFlowerService, the services' HttpUtil URLs and TFHttpUtil paths). The real
 * servers can't be had here; this small server on the JDK's com.sun.net.httpserver answers the endpoints
 * the app's jobs call, in the envelope its parsers read ({"status":0,"user_msg":"","data":...}, status 0
 * meaning success), computing each answer from the in-memory Store and the request. The app reaches it
 * only through Constant.changeUrlHost (system property doufu.api.host); routing is by path only.
 * Own accounts are checked against the store; third-party sign-in is refused; orders stay unpaid unless
 * a test calls markPaid(orderId).
 * The douhua half (com.welrara.douhua data.api Retrofit interfaces and WYHttpManager) is told apart by the
 * X-Device-Id header its clients add; it gets its own envelope {"code":0,"message":"","data":...} and signs in
 * with the session token in its "token" header. Images uploaded (qiniu/upload, upload/image) are kept in memory
 * and served back at /<key>.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class BackendServer {

    private static final String IMAGE_HOST = "https://img.novel-app.example";
    private static final String API_HOST = "http://api.novelapp.example";
    /** where uploaded images are shown (ImageManager.IMAGE_HOST); served back here at /<key> */
    private static final String UPLOAD_IMAGE_HOST = "http://img.cover-store.example/";
    private static final String SESSION_COOKIE = "doufu_session";

    private final HttpServer httpServer;
    private final Store store = new Store();

    private BackendServer(int port) throws IOException {
        httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        httpServer.createContext("/", this::handle);
        httpServer.setExecutor(Executors.newFixedThreadPool(4));
    }

    /** Starts the server on the given port (0: a free one) of the loopback address. */
    public static BackendServer start(int port) {
        try {
            BackendServer server = new BackendServer(port);
            server.httpServer.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in could not start", e);
        }
    }

    public String url() {
        InetSocketAddress address = httpServer.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort();
    }

    public void stop() {
        httpServer.stop(0);
        ((java.util.concurrent.ExecutorService) httpServer.getExecutor()).shutdownNow();
    }

    /** Marks an order (from a buy request) paid and unlocks what it bought; false if there is no such order. */
    public boolean markPaid(int orderId) {
        return store.markPaid(orderId);
    }

    /** Id of the newest order, or 0 when none was made. */
    public int lastOrderId() {
        synchronized (store) {
            return store.orders.isEmpty() ? 0 : store.orders.get(store.orders.size() - 1).getIntValue("order_id");
        }
    }

    /** Issues a sign-in code for a mobile number or e-mail address of the store (what an SMS would carry). */
    public String issueCode(String account) {
        return store.issueCode(account);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        BackendServer server = start(port);
        System.out.println(server.url());
    }

    // ---- request and answer ----

    private static final class Request {
        String method;
        String path;
        final Map<String, String> params = new HashMap<>();
        int uid;
        /** the Host header: the address the app reached this server at */
        String host;
        String setCookie;
        /** sent by the douhua half (its clients add X-Device-Id) */
        boolean douhua;
        /** multipart file parts: field name -> bytes */
        final Map<String, byte[]> files = new HashMap<>();

        String get(String name) {
            return params.get(name);
        }

        String get(String name, String fallback) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? fallback : value;
        }

        int getInt(String name, int fallback) {
            try {
                return Integer.parseInt(params.get(name).trim());
            } catch (Exception e) {
                return fallback;
            }
        }
    }

    /** Thrown by handlers for a path no family answers. */
    private static final class NotFound extends RuntimeException {
    }

    private static JSONObject ok(Object data) {
        JSONObject answer = new JSONObject(true);
        answer.put("status", 0);
        answer.put("user_msg", "");
        answer.put("fail_code", 0);
        answer.put("data", data == null ? new JSONObject() : data);
        answer.put("time_begin", java.math.BigDecimal.valueOf(System.currentTimeMillis(), 3));
        answer.put("time_cost", 0.001);
        return answer;
    }

    private static JSONObject fail(int status, String message) {
        return fail(status, message, new JSONObject());
    }

    private static JSONObject fail(int status, String message, Object data) {
        JSONObject answer = new JSONObject(true);
        answer.put("status", status);
        answer.put("user_msg", message);
        answer.put("fail_code", status);
        answer.put("data", data);
        answer.put("time_begin", java.math.BigDecimal.valueOf(System.currentTimeMillis(), 3));
        answer.put("time_cost", 0.001);
        return answer;
    }

    private static JSONObject needLogin() {
        return fail(10, "请先登录");
    }

    private static JSONObject map(Object... keysAndValues) {
        JSONObject object = new JSONObject(true);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            object.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return object;
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject answer;
        int code = 200;
        Request request = new Request();
        try {
            request.method = exchange.getRequestMethod();
            request.path = normalise(exchange.getRequestURI().getRawPath());
            parseParams(exchange.getRequestURI().getRawQuery(), request.params);
            byte[] body = exchange.getRequestBody().readAllBytes();
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (body.length > 0 && type.startsWith("multipart/")) {
                parseMultipart(body, type, request);
            } else if (body.length > 0) {
                String text = new String(body, StandardCharsets.UTF_8);
                if (type.contains("json") || text.trim().startsWith("{")) {
                    JSONObject json = JSON.parseObject(text);
                    for (String key : json.keySet()) {
                        request.params.put(key, json.getString(key));
                    }
                } else {
                    parseParams(text, request.params);
                }
            }
            request.douhua = exchange.getRequestHeaders().getFirst("X-Device-Id") != null;
            request.host = exchange.getRequestHeaders().getFirst("Host");
            request.uid = sessionUid(exchange.getRequestHeaders().get("Cookie"));
            String token = exchange.getRequestHeaders().getFirst("token");
            synchronized (store) {
                if (request.uid == 0 && token != null && store.sessions.containsKey(token)) {
                    request.uid = store.sessions.get(token);
                }
                byte[] image = "GET".equals(request.method) ? store.uploads.get(request.path.substring(1)) : null;
                if (image != null) {
                    exchange.getResponseHeaders().set("Content-Type", request.path.endsWith(".png") ? "image/png" : "application/octet-stream");
                    exchange.sendResponseHeaders(200, image.length);
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(image);
                    }
                    return;
                }
                answer = request.douhua ? douhua(request) : route(request);
            }
        } catch (NotFound e) {
            code = 404;
            answer = request.douhua ? douhuaFail(404, "not found: " + request.path) : fail(404, "not found: " + request.path);
        } catch (RuntimeException e) {
            code = 500;
            answer = request.douhua ? douhuaFail(500, "server error: " + e) : fail(500, "server error: " + e);
        }
        // the same store object may sit twice in one answer: write it out twice, not as a "$ref"
        byte[] bytes = JSON.toJSONString(answer, com.alibaba.fastjson.serializer.SerializerFeature.DisableCircularReferenceDetect)
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        if (request.setCookie != null) {
            exchange.getResponseHeaders().add("Set-Cookie", request.setCookie);
        }
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** "/index.php/Novel/BuyInfo/" -> "/novel/buyinfo" */
    private static String normalise(String rawPath) {
        String path = rawPath == null ? "/" : rawPath.toLowerCase().replaceAll("/{2,}", "/");
        if (path.startsWith("/index.php")) {
            path = path.substring("/index.php".length());
        }
        while (path.length() > 1 && path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        return path.isEmpty() ? "/" : path;
    }

    private static void parseParams(String raw, Map<String, String> params) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int equals = pair.indexOf('=');
            String key = decode(equals < 0 ? pair : pair.substring(0, equals));
            String value = equals < 0 ? "" : decode(pair.substring(equals + 1));
            if (key.endsWith("[]")) {
                key = key.substring(0, key.length() - 2);
                String before = params.get(key);
                value = before == null ? value : before + "," + value;
            }
            params.put(key, value);
        }
    }

    /** multipart/form-data: text fields into params, file parts (those with a filename) into files. */
    private static void parseMultipart(byte[] body, String type, Request request) {
        int at = type.indexOf("boundary=");
        if (at < 0) {
            return;
        }
        String boundary = "--" + type.substring(at + "boundary=".length()).replace("\"", "").split(";")[0].trim();
        // ISO-8859-1 keeps every byte as one char, so file bytes survive the split
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=")) {
                request.files.put(name.group(1), bytes);
            } else {
                request.params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    private int sessionUid(List<String> cookieHeaders) {
        if (cookieHeaders == null) {
            return 0;
        }
        for (String header : cookieHeaders) {
            for (String part : header.split(";")) {
                String[] pair = part.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals(SESSION_COOKIE)) {
                    Integer uid = store.sessions.get(pair[1]);
                    if (uid != null) {
                        return uid;
                    }
                }
            }
        }
        return 0;
    }

    private JSONObject route(Request request) {
        String path = request.path;
        if (path.equals("/select/home")) {
            return homeFeed(request);
        }
        if (path.equals("/new_home/new_home/recommend")) {
            return channelFeed(request);
        }
        if (path.equals("/novel/personal_recommend")) {
            return personalRecommend(request);
        }
        if (path.startsWith("/banner/") || path.startsWith("/new_home/new_home/entrance") || path.startsWith("/entrance_item/cp")
                || path.startsWith("/entrance_item/bbs")) {
            return homeParts(request);
        }
        if (path.equals("/ad/shelf_ad")) {
            return shelfRecommendations();
        }
        if (path.equals("/entrance_item/advert")) {
            return shelfNotices();
        }
        if (path.equals("/topic/offline_novel")) {
            return offlineNovel(request);
        }
        if (path.equals("/topic/novel") || path.equals("/relating/relating_novel") || path.equals("/booklist/related")
                || path.equals("/sharerecords/get_shares") || path.equals("/novel/chapter_list") || path.equals("/post/topic")
                || path.startsWith("/post/view/") || path.equals("/post/view")) {
            return novels(request);
        }
        if (path.startsWith("/search/")) {
            return search(request);
        }
        if (path.equals("/single/types") || path.equals("/single/list")) {
            return stories(request);
        }
        if (path.startsWith("/new_comment/") || path.startsWith("/comment/")) {
            return comments(request);
        }
        if (path.startsWith("/member/") && !path.equals("/member/prompt")) {
            return account(request);
        }
        if (path.startsWith("/favorite/") || path.equals("/collect/cancelreadmark")) {
            return favourites(request);
        }
        if (path.startsWith("/user/") || path.equals("/dynamic/setstatus")) {
            return users(request);
        }
        if (path.equals("/novel/auditing_info") || path.equals("/noveltag/getrecommendtags") || path.equals("/writing/risk_words")
                || path.equals("/member/prompt")) {
            return writingSupport(request);
        }
        if (path.equals("/noveltag/getgovernmenttags") || path.equals("/entrance_item/work_options")) {
            return writingSupport(request);
        }
        if (path.startsWith("/readhistory/")) {
            return readHistory(request);
        }
        if (path.equals("/post/buy_chapter") || path.equals("/post/auto_pay") || path.equals("/full_buy/buy")
                || path.equals("/novel/batchbuy") || path.equals("/comic/buy") || path.equals("/novel/buyinfo")) {
            return buying(request);
        }
        if (path.startsWith("/vip/")) {
            return vip(request);
        }
        if (path.equals("/post/savetopic") || path.equals("/novel/save_chapter") || path.startsWith("/drafts/")
                || path.equals("/post/removetopicreply") || path.equals("/post/removetopic") || path.equals("/topic/mine")) {
            return writing(request);
        }
        if (path.equals("/novel/getallnovelsbyuid") || path.equals("/novel/getnovelbackups") || path.equals("/novel/resetbackup")
                || path.equals("/novel/uploadmyallbackup") || path.equals("/novel/uploadmysinglebackup") || path.equals("/authorinfo/setauthorinfo")) {
            return backups(request);
        }
        if (path.startsWith("/flower/")) {
            return flowers(request);
        }
        if (path.equals("/entrance_item/rank_list") || path.equals("/rank/novels") || path.equals("/entrance_item/novel_category")
                || path.equals("/entrance_item/category_novels")) {
            return ranksAndCategories(request);
        }
        if (path.equals("/albums/items") || path.equals("/home/morerecommendedpartnalbums") || path.equals("/entrance_item/comic_category")
                || path.equals("/entrance_item/novel_more_category")) {
            return albums(request);
        }
        if (path.startsWith("/comics/") || path.equals("/getmycomicreadticketid")) {
            return comicsFamily(request);
        }
        if (path.equals("/new_user/new_user/personal_center")) {
            return personalCentre(request);
        }
        if (path.equals("/post/check_files") || path.equals("/qiniu/upload")) {
            return uploads(request);
        }
        if (path.equals("/post/user_topics") || path.equals("/post/topic_mine")) {
            return works(request);
        }
        if (path.startsWith("/journals/") && !path.equals("/journals/stat_read") && !path.equals("/journals/topic") || path.equals("/requests/need")
                || path.equals("/post/add_praise") || path.equals("/post/del_praise")) {
            return journals(request);
        }
        if (path.equals("/square")) {
            return ok(store.square);
        }
        if (path.startsWith("/novel_review/")) {
            return reviews(request);
        }
        if (path.startsWith("/bugle/")) {
            return bugles(request);
        }
        if (path.startsWith("/reward/")) {
            return rewards(request);
        }
        if (path.equals("/tags/search")) {
            return tagSearch(request);
        }
        if (path.startsWith("/tags/")) {
            return tagFollowing(request);
        }
        if (path.startsWith("/cps/") || path.startsWith("/cp/") || path.equals("/topics/cp_info") || path.equals("/journals/topic")) {
            return cps(request);
        }
        if (path.equals("/apk/info/get") || path.equals("/config/getglobalconfig") || path.equals("/home/splash_screen")
                || path.equals("/journals/stat_read") || path.equals("/data/upload")
                || path.equals("/sharerecords/save") || path.equals("/stat/share") || path.equals("/version/douhua_part_weex")
                || path.equals("/getmycashtickets")) {
            return appRecords(request);
        }
        throw new NotFound();
    }

    // ---- JSON views of store objects ----

    /** "1" when the signed-in viewer follows the user, else "0". */
    private String following(int viewer, int uid) {
        return viewer > 0 && store.follows.contains(viewer + ":" + uid) ? "1" : "0";
    }

    private JSONObject userView(JSONObject user) {
        if (user == null) {
            return new JSONObject();
        }
        int uid = user.getIntValue("uid");
        String head = user.getString("head_image");
        return map("uid", uid, "user_id", uid, "userId", uid,
                "nickname", user.getString("nickname"), "name", user.getString("nickname"),
                "head_image", head, "user_head_img", head, "icon", head, "head", head,
                "signature", user.getString("signature"), "user_signature", user.getString("signature"),
                "level", user.getIntValue("level"), "level_icon", "",
                "is_vip", user.getIntValue("is_vip"), "is_year_vip", 0, "medal", 0, "type", 0);
    }

    /** The signed-in user's own account, as load_user_info and sign-in give it. */
    private JSONObject accountView(JSONObject user) {
        JSONObject account = userView(user);
        account.put("mobile", user.getString("mobile"));
        account.put("email", user.getString("email"));
        account.put("sex", user.getIntValue("sex"));
        account.put("sexuality", user.getIntValue("sexuality"));
        account.put("coin", user.getIntValue("coin"));
        int uid = user.getIntValue("uid");
        int fans = 0;
        int attentions = 0;
        for (String pair : store.follows) {
            if (pair.endsWith(":" + uid)) {
                fans++;
            }
            if (pair.startsWith(uid + ":")) {
                attentions++;
            }
        }
        account.put("fans_count", fans);
        account.put("attention_count", attentions);
        return account;
    }

    private JSONArray tagsView(JSONObject novel) {
        JSONArray result = new JSONArray();
        JSONArray ids = novel.getJSONArray("tag_ids");
        for (int i = 0; ids != null && i < ids.size(); i++) {
            JSONObject tag = store.tag(ids.getIntValue(i));
            if (tag != null) {
                result.add(map("id", tag.getIntValue("id"), "name", tag.getString("name"), "tag_type", String.valueOf(tagType(tag.getString("name")))));
            }
        }
        return result;
    }

    /** The government tag class (novelTag/getGovernmentTags) that offers the name, 0 for an author's own tag. */
    private int tagType(String name) {
        for (Object type : store.governmentTags.getJSONArray("list")) {
            for (Object item : ((JSONObject) type).getJSONArray("items")) {
                if (name.equals(((JSONObject) item).getString("name"))) {
                    return ((JSONObject) type).getIntValue("type");
                }
            }
        }
        return 0;
    }

    private String tagNames(JSONObject novel) {
        StringBuilder names = new StringBuilder();
        for (Object tag : tagsView(novel)) {
            if (names.length() > 0) {
                names.append(',');
            }
            names.append(((JSONObject) tag).getString("name"));
        }
        return names.toString();
    }

    private static int length(JSONObject novel) {
        if (novel.getIntValue("single_page") == 1) {
            // a story's text is its description (StoryCodeActivity writes it, StoryDetailsActivity shows it)
            return novel.getString("description").length();
        }
        int length = 0;
        for (Object chapter : novel.getJSONArray("chapters")) {
            length += ((JSONObject) chapter).getString("content").length();
        }
        return length;
    }

    /** A novel (or short story, single_page 1) as list items of home blocks, search, ranks and recommendations read it. */
    private JSONObject novelView(JSONObject novel) {
        int id = novel.getIntValue("id");
        JSONObject author = store.user(novel.getIntValue("author_uid"));
        String cover = novel.getString("cover");
        JSONArray images = new JSONArray();
        images.add(map("imgUrl", cover, "width", 300, "height", 400));
        String description = novel.getString("description");
        JSONObject view = map("id", id, "title", novel.getString("title"), "topic_title", novel.getString("title"),
                "cover", cover, "with_image", cover, "with_image_w", cover, "thumbnail", cover, "image", cover, "images", images,
                "description", description, "des", description, "desc", description, "brief", description, "intro", description,
                "tip", novel.getString("recommend_text"), "recommend_text", novel.getString("recommend_text"),
                "description2", novel.getString("recommend_text"),
                "tags", tagsView(novel), "tags2", tagNames(novel), "tag_list", tagNames(novel),
                "user", userView(author), "author", author == null ? "" : author.getString("nickname"),
                "is_vip", novel.getIntValue("is_vip"), "finished", novel.getIntValue("finished"),
                "article_num", novel.getJSONArray("chapters").size(), "single_page", novel.getIntValue("single_page"),
                "read_times", novel.getIntValue("read_times"), "collect_times", novel.getIntValue("collect_times"),
                "comment_times", store.commentsOn(18, id).size(), "update_time", novel.getLongValue("update_time"),
                "total_price", totalPrice(novel), "end_price", novel.getIntValue("full_price"),
                "sexType", novel.getIntValue("sexType"), "object_type", 5, "topic_type", 18);
        view.put("status_info", novel.getIntValue("finished") == 1 ? "已完结" : "连载中");
        // "1" once a chapter is out (NovelMessageViewHolder: 是否发布过文章)
        view.put("status", novel.getJSONArray("chapters").isEmpty() ? "0" : "1");
        return view;
    }

    /** The price of the chapters of a novel that this reader may not read yet. */
    private int unpaidPrice(JSONObject novel, int uid) {
        int total = 0;
        for (Object chapter : novel.getJSONArray("chapters")) {
            total += store.canRead(uid, novel, (JSONObject) chapter) ? 0 : ((JSONObject) chapter).getIntValue("price");
        }
        return total;
    }

    private static int totalPrice(JSONObject novel) {
        int total = 0;
        for (Object chapter : novel.getJSONArray("chapters")) {
            total += ((JSONObject) chapter).getIntValue("price");
        }
        return total;
    }

    private JSONObject novelDetailView(JSONObject novel, int viewer) {
        int id = novel.getIntValue("id");
        JSONObject view = novelView(novel);
        view.put("object_type", 18);
        view.put("star", "0");
        view.put("star_times", "0");
        view.put("length", String.valueOf(length(novel)));
        view.put("status", 1);
        view.put("audit_status", 0);
        view.put("is_recommend", 0);
        view.put("pre_collect", novel.getIntValue("pre_collect"));
        view.put("has_fav", store.isFavourite(viewer, 18, id));
        view.put("has_praise", false);
        view.put("is_full_paid", viewer > 0 && store.purchases.contains(viewer + ":novel:" + id));
        view.put("fullBuyTxt", novel.getIntValue("full_price") > 0 ? "购买完本（共" + novel.getJSONArray("chapters").size() + "章）" : "");
        view.put("flowerCount", store.flowerCount(18, id));
        view.put("shareUrl", API_HOST + "/share/novel?id=" + id);
        // an approved (published) novel may be downloaded offline: every novel the store holds is published
        view.put("has_permissions", 1);
        view.getJSONObject("user").put("following", following(viewer, novel.getIntValue("author_uid")));
        JSONArray hot = new JSONArray();
        List<JSONObject> onNovel = store.commentsOn(18, id);
        onNovel.sort(Comparator.comparingInt((JSONObject comment) -> comment.getIntValue("like_times")).reversed());
        for (int i = 0; i < onNovel.size() && i < 3; i++) {
            hot.add(commentView(onNovel.get(i), viewer));
        }
        view.put("hot_comments", hot);
        JSONObject record = viewer > 0 ? store.history(viewer).get(String.valueOf(id)) : null;
        if (record != null) {
            view.put("lastReadSectionId", record.getIntValue("section_id"));
            view.put("lastReadPosition", record.getIntValue("position"));
        }
        return view;
    }

    private JSONObject chapterListItem(JSONObject novel, JSONObject chapter, int viewer) {
        return map("id", chapter.getIntValue("id"), "title", chapter.getString("title"), "vip", chapter.getIntValue("vip"),
                "price", chapter.getIntValue("price"), "need_pay", !store.canRead(viewer, novel, chapter),
                "word_count", chapter.getString("content").length(), "length", chapter.getString("content").length(),
                "add_time", douhuaTime(novel.getLongValue("update_time")).substring(0, 10), "update_time", novel.getLongValue("update_time"));
    }

    /** One chapter to read: {"detail": chapter, "topic": novel}; paid chapters not bought show only their start. */
    private JSONObject chapterView(JSONObject novel, JSONObject chapter, int viewer) {
        boolean canRead = store.canRead(viewer, novel, chapter);
        String content = chapter.getString("content");
        if (!canRead && content.length() > 60) {
            content = content.substring(0, 60);
        }
        JSONArray chapters = novel.getJSONArray("chapters");
        int index = Store.chapterIndex(novel, chapter.getIntValue("id"));
        JSONObject detail = map("id", chapter.getIntValue("id"), "article_id", chapter.getIntValue("id"),
                "topic_id", novel.getIntValue("id"), "title", chapter.getString("title"), "des", content, "content", content,
                "need_pay", !canRead, "vip", chapter.getIntValue("vip"), "price", chapter.getIntValue("price"),
                "spend_num", String.valueOf(chapter.getIntValue("price")), "extral_text", chapter.getString("extral_text") == null ? "" : chapter.getString("extral_text"),
                "word_count", chapter.getString("content").length(), "floor", index + 1,
                "prev_id", index > 0 ? chapters.getJSONObject(index - 1).getIntValue("id") : 0,
                "next_id", index + 1 < chapters.size() ? chapters.getJSONObject(index + 1).getIntValue("id") : 0);
        JSONObject topic = novelDetailView(novel, viewer);
        topic.put("has_permissions", String.valueOf(topic.getIntValue("has_permissions")));
        return map("detail", detail, "topic", topic);
    }

    private JSONObject commentView(JSONObject comment, int viewer) {
        int id = comment.getIntValue("id");
        JSONObject novel = store.novel(comment.getIntValue("topic_id"));
        JSONArray replies = new JSONArray();
        for (JSONObject reply : store.comments) {
            if (reply.getIntValue("reply_to") == id) {
                replies.add(map("id", reply.getIntValue("id"), "comment_id", id, "add_time", reply.getLongValue("time"),
                        "content", reply.getString("content"), "content_image", "", "uid", reply.getIntValue("uid"), "status", 1,
                        "user", userView(store.user(reply.getIntValue("uid"))), "to_user", userView(store.user(comment.getIntValue("uid")))));
            }
        }
        return map("id", id, "article_id", 0, "comment_time", comment.getLongValue("time"), "add_time", comment.getLongValue("time"), "update_time", comment.getLongValue("time"),
                "comment_content", comment.getString("content"), "content", comment.getString("content"), "status", 1,
                "like_times", comment.getIntValue("like_times"), "reply_times", replies.size(), "content_image", "",
                "topic_id", comment.getIntValue("topic_id"), "target_id", comment.getIntValue("topic_id"),
                "target_type", Store.targetType(comment), "topic_title", novel == null ? "" : novel.getString("title"),
                "user", userView(store.user(comment.getIntValue("uid"))), "replies", replies,
                "article", map("origin_title", "", "id", 0),
                "has_liked", viewer > 0 && store.commentLikes.contains(viewer + ":" + id) ? 1 : 0);
    }

    private JSONObject bannerView(JSONObject banner) {
        String link = API_HOST + "/topic/novel?topic_id=" + banner.getIntValue("object_id");
        JSONArray images = new JSONArray();
        images.add(map("imgUrl", banner.getString("image"), "width", 750, "height", 300));
        return map("id", banner.getIntValue("object_id"), "title", banner.getString("title"), "name", banner.getString("title"),
                "url", link, "banner_img", banner.getString("image"), "banner_link", link, "banner_type", 1,
                "images", images, "object_type", banner.getIntValue("object_type"), "topic_type", 18, "type", 1, "is_ad", false);
    }

    /** A page of a list: items from offset "last", "size" (or "rows") of them. */
    private static <T> List<T> page(List<T> all, int last, int size) {
        if (last < 0 || last >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(last, Math.min(all.size(), last + size)));
    }

    private List<JSONObject> novelsOnly(boolean stories) {
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject novel : store.novels) {
            if ((novel.getIntValue("single_page") == 1) == stories) {
                result.add(novel);
            }
        }
        return result;
    }

    private List<JSONObject> sorted(List<JSONObject> list, String key) {
        List<JSONObject> copy = new ArrayList<>(list);
        copy.sort(Comparator.comparingLong((JSONObject novel) -> novel.getLongValue(key)).reversed());
        return copy;
    }

    // ---- families ----

    /** /select/home and /new_home/new_home/recommend: the blocks of the home feed (ChoiceTopicPresenter.formatData). */
    private JSONObject homeFeed(Request request) {
        int sexType = request.getInt("sexType", 0);
        JSONArray blocks = new JSONArray();
        List<JSONObject> banners = new ArrayList<>();
        for (JSONObject banner : store.banners) {
            if ("select.index".equals(banner.getString("place"))) {
                banners.add(banner);
            }
        }
        if (!banners.isEmpty()) {
            JSONObject banner = bannerView(banners.get(0));
            JSONArray list = new JSONArray();
            list.add(banner);
            blocks.add(map("type", 3, "title", banner.getString("title"), "list", list));
        }
        JSONArray recommended = new JSONArray();
        JSONArray latest = new JSONArray();
        for (JSONObject novel : sorted(novelsOnly(false), "read_times")) {
            if (sexType == 0 || novel.getIntValue("sexType") == sexType) {
                recommended.add(novelView(novel));
            }
        }
        for (JSONObject novel : sorted(novelsOnly(false), "update_time")) {
            latest.add(novelView(novel));
        }
        blocks.add(map("type", 1, "title", "编辑推荐", "subTitle", "", "moreUrl", API_HOST + "/rank/novels?rank_id=1&", "moreType", 0,
                "list", recommended));
        blocks.add(map("type", 1, "title", "最近更新", "subTitle", "", "moreUrl", API_HOST + "/rank/novels?rank_id=3&", "moreType", 0,
                "list", latest));
        JSONArray stories = new JSONArray();
        for (JSONObject story : sorted(novelsOnly(true), "update_time")) {
            stories.add(novelView(story));
        }
        if (!stories.isEmpty()) {
            blocks.add(map("type", 14, "title", "小故事", "subTitle", "", "moreUrl", "", "list", stories));
        }
        if (request.getInt("young", 0) == 0 && !store.comics.isEmpty()) {
            JSONArray comics = new JSONArray();
            for (JSONObject comic : store.comics) {
                comics.add(comicView(comic));
            }
            blocks.add(map("type", 7, "title", "漫画", "subTitle", "", "moreUrl", "", "list", comics));
        }
        return ok(map("list", blocks));
    }

    /** /new_home/new_home/recommend: a channel's blocks (HomeTopicPresenter: data.list of {model, title, more_url, list}). */
    private JSONObject channelFeed(Request request) {
        int sexType = request.getInt("sexType", 0);
        boolean finishedOnly = "finished".equals(request.get("type"));
        JSONArray popular = new JSONArray();
        JSONArray latest = new JSONArray();
        for (JSONObject novel : sorted(novelsOnly(false), "read_times")) {
            if ((sexType == 0 || novel.getIntValue("sexType") == sexType) && (!finishedOnly || novel.getIntValue("finished") == 1)) {
                popular.add(novelView(novel));
            }
        }
        for (JSONObject novel : sorted(novelsOnly(false), "update_time")) {
            if (!finishedOnly || novel.getIntValue("finished") == 1) {
                latest.add(novelView(novel));
            }
        }
        JSONArray blocks = new JSONArray();
        blocks.add(map("title", "人气推荐", "more_url", API_HOST + "/index.php/rank/novels?rank_id=1&sexType=" + sexType + "&",
                "model", 13, "type", 0, "last", 0, "list", popular));
        blocks.add(map("title", "最近更新", "more_url", API_HOST + "/index.php/rank/novels?rank_id=3&", "model", 2, "type", 0,
                "last", 0, "list", latest));
        return ok(map("list", blocks));
    }

    /** /ad/shelf_ad: the novels recommended on the bookshelf (DFBookshelfFragment: data.list of {id, object_type, title, imgUrl, data}). */
    private JSONObject shelfRecommendations() {
        JSONArray list = new JSONArray();
        for (JSONObject novel : sorted(novelsOnly(false), "read_times")) {
            list.add(map("id", String.valueOf(novel.getIntValue("id")), "object_type", "18", "title", novel.getString("title"),
                    "imgUrl", novel.getString("cover"), "data", ""));
        }
        return ok(map("list", list));
    }

    /** /novel/personal_recommend (猜你喜欢): the channel's novels the reader has neither read nor favourited, by offset "last". */
    private JSONObject personalRecommend(Request request) {
        int sexType = request.getInt("sexType", 0);
        List<JSONObject> liked = new ArrayList<>();
        for (JSONObject novel : sorted(novelsOnly(false), "collect_times")) {
            String id = String.valueOf(novel.getIntValue("id"));
            if ((sexType == 0 || novel.getIntValue("sexType") == sexType) && (request.uid == 0
                    || !store.history(request.uid).containsKey(id) && !store.isFavourite(request.uid, 18, Integer.parseInt(id)))) {
                liked.add(novelView(novel));
            }
        }
        int last = request.getInt("last", 0);
        List<JSONObject> list = page(liked, last, 10);
        return ok(map("list", list, "last", String.valueOf(last + list.size()), "tag", false, "tag2", false));
    }

    /** /entrance_item/advert: the bookshelf's notice marquee (MarketNoticeBean: plain msg, msgType, object_type, object_id). */
    private JSONObject shelfNotices() {
        JSONArray list = new JSONArray();
        for (JSONObject notice : store.notices) {
            list.add(map("msg", notice.getString("msg"), "msgType", "公告", "need_login", "0", "url", "",
                    "object_id", String.valueOf(notice.getIntValue("object_id")), "object_type", String.valueOf(notice.getIntValue("object_type"))));
        }
        return ok(map("list", list));
    }

    /**
     * /topic/offline_novel (POST novel_id): a zip of the novel as the reader reads it offline ({topic, catelog, articles},
     * chapters the reader may read), served at the answer's url; score_result.score: the beans (points) it cost.
     */
    private JSONObject offlineNovel(Request request) {
        if (request.uid == 0) {
            return needLogin();
        }
        JSONObject novel = store.novel(request.getInt("novel_id", 0));
        if (novel == null) {
            return fail(404, "作品不存在");
        }
        JSONArray catalog = new JSONArray();
        JSONArray articles = new JSONArray();
        for (Object item : novel.getJSONArray("chapters")) {
            JSONObject chapter = (JSONObject) item;
            if (store.canRead(request.uid, novel, chapter)) {
                catalog.add(chapterListItem(novel, chapter, request.uid));
                JSONObject article = chapterView(novel, chapter, request.uid).getJSONObject("detail");
                // 1: the chapter is in the download (SectionDetailsFragment reads 0 as 本章节未离线)
                article.put("article_status", 1);
                articles.add(article);
            }
        }
        String name = "offline/novel_" + novel.getIntValue("id") + "_" + request.uid + ".zip";
        java.io.ByteArrayOutputStream zip = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(zip)) {
            out.putNextEntry(new java.util.zip.ZipEntry("novel_" + novel.getIntValue("id")));
            out.write(JSON.toJSONString(map("topic", novelDetailView(novel, request.uid), "catelog", catalog, "articles", articles))
                    .getBytes(StandardCharsets.UTF_8));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        store.uploads.put(name, zip.toByteArray());
        // the first download of a novel costs a bean a chapter, a repeat nothing (TFBridgeMoule: 0 is 你已下载过此小说)
        Integer cost = store.offlineDownloads.putIfAbsent(request.uid + ":" + novel.getIntValue("id"), articles.size());
        return ok(map("url", url() + "/" + name, "score_result", map("score", cost == null ? articles.size() : 0)));
    }

    /** Banners by place, entrances, and the notice marquee (entrance_item/bbs). */
    private JSONObject homeParts(Request request) {
        String path = request.path;
        if (path.startsWith("/banner/")) {
            String place = request.get("place", "select.index");
            JSONArray list = new JSONArray();
            for (JSONObject banner : store.banners) {
                if (place.equals(banner.getString("place"))) {
                    list.add(bannerView(banner));
                }
            }
            return ok(list);
        }
        if (path.startsWith("/entrance_item/bbs")) {
            JSONArray list = new JSONArray();
            for (JSONObject notice : store.notices) {
                JSONObject novel = store.novel(notice.getIntValue("object_id"));
                // msg: the text of the marquee as parts (MsgBean.getMsgBean reads a JSON array of {split_text, day_color, night_color})
                JSONArray parts = new JSONArray();
                parts.add(map("split_text", notice.getString("msg"), "day_color", "#333333", "night_color", "#999999"));
                list.add(map("id", String.valueOf(notice.getIntValue("id")), "msg", parts.toJSONString(),
                        "object_type", String.valueOf(notice.getIntValue("object_type")),
                        // a notice about no novel has no object to open
                        "data", novel == null ? null : map("id", String.valueOf(notice.getIntValue("object_id")), "title", novel.getString("title"),
                                "object_type", String.valueOf(notice.getIntValue("object_type")))));
            }
            return ok(map("list", list));
        }
        JSONArray list = new JSONArray();
        for (JSONObject entrance : store.entrances) {
            // 精选 (type=select) has no 完结 page; the channels' entrances open it through moreUrl
            if ("select".equals(request.get("type")) && "channel".equals(entrance.getString("place"))) {
                continue;
            }
            JSONArray items = new JSONArray();
            for (Object item : entrance.getJSONArray("list") == null ? new JSONArray() : entrance.getJSONArray("list")) {
                items.add(map("title", ((JSONObject) item).getString("title"), "url", API_HOST + ((JSONObject) item).getString("url")));
            }
            list.add(map("title", entrance.getString("title"), "type", entrance.getIntValue("type"), "list", items,
                    "url", API_HOST + entrance.getString("url"), "moreUrl", API_HOST + entrance.getString("url"), "is_login", false));
        }
        return ok(list);
    }

    /** Novel detail, recommendations, book lists, share ranking, chapter lists and chapter content. */
    private JSONObject novels(Request request) {
        publishDueDrafts();
        String path = request.path;
        if (path.startsWith("/post/view/")) {
            int first = parseInt(path.substring("/post/view/".length()));
            JSONObject novel = store.novelOfChapter(first);
            int chapterId = first;
            if (novel == null) {
                // editor form: /post/view/{topic_id}?with_ids=1&type={article_id}
                novel = store.novel(first);
                chapterId = request.getInt("type", 0);
            }
            if (novel == null || Store.chapterIndex(novel, chapterId) < 0) {
                return fail(404, "章节不存在");
            }
            JSONObject chapter = novel.getJSONArray("chapters").getJSONObject(Store.chapterIndex(novel, chapterId));
            novel.put("read_times", novel.getIntValue("read_times") + 1);
            return ok(chapterView(novel, chapter, request.uid));
        }
        int id = request.getInt("topic_id", request.getInt("novel_id", request.getInt("object_id", 0)));
        JSONObject novel = store.novel(id);
        if (path.equals("/relating/relating_novel")) {
            int begin = request.getInt("begin", 0);
            int size = request.getInt("size", 0) > 0 ? request.getInt("size", 0) : 6;
            int author = request.getInt("user_id", 0);
            List<JSONObject> others = new ArrayList<>();
            for (JSONObject other : sorted(store.novels, "read_times")) {
                if (other.getIntValue("id") != id && (author == 0 || other.getIntValue("author_uid") == author)) {
                    others.add(other);
                }
            }
            JSONArray list = new JSONArray();
            for (JSONObject other : page(others, begin, size)) {
                list.add(novelView(other));
            }
            return ok(map("list", list, "begin", begin + list.size(), "has_more", begin + list.size() < others.size()));
        }
        if (path.equals("/booklist/related")) {
            return ok(map("list", new JSONArray()));
        }
        if (path.equals("/sharerecords/get_shares")) {
            return ok(map("list", new JSONArray(), "count", 0, "last", 0));
        }
        if (novel == null) {
            return fail(404, "作品不存在");
        }
        if (path.equals("/topic/novel")) {
            return ok(map("topic", novelDetailView(novel, request.uid), "has_permissions", 1));
        }
        // /novel/chapter_list (all, order=desc reverses) and /post/topic (paged by last/size, order 1 = newest first)
        List<JSONObject> chapters = new ArrayList<>();
        for (Object chapter : novel.getJSONArray("chapters")) {
            chapters.add((JSONObject) chapter);
        }
        boolean descending = path.equals("/novel/chapter_list") ? "desc".equals(request.get("order")) : "1".equals(request.get("order"));
        if (descending) {
            java.util.Collections.reverse(chapters);
        }
        int last = 0;
        if (path.equals("/post/topic")) {
            last = request.getInt("last", 0);
            chapters = page(chapters, last, request.getInt("size", 10));
        }
        JSONArray list = new JSONArray();
        for (JSONObject chapter : chapters) {
            list.add(chapterListItem(novel, chapter, request.uid));
        }
        JSONObject answer = map("list", list, "last", last + list.size(), "total", novel.getJSONArray("chapters").size());
        if (path.equals("/post/topic")) {
            // the author's chapter list (NewNovelCreateListTosActivity): the novel, all chapter ids, this page as sections
            JSONArray ids = new JSONArray();
            for (Object chapter : novel.getJSONArray("chapters")) {
                ids.add(String.valueOf(((JSONObject) chapter).getIntValue("id")));
            }
            JSONArray main = new JSONArray();
            for (Object item : list) {
                JSONObject section = ((JSONObject) item).clone();
                section.put("object_type", "6");
                section.put("topicId", String.valueOf(novel.getIntValue("id")));
                section.put("status", "1");
                section.put("user", userView(store.user(novel.getIntValue("author_uid"))));
                main.add(section);
            }
            answer.put("topic", novelDetailView(novel, request.uid));
            answer.put("ids", ids);
            answer.put("main", main);
            answer.put("pre_collect_count", novel.getIntValue("collect_times"));
        }
        return ok(answer);
    }

    /** Short stories (single_page 1): the tabs of StoryMainActivity and each tab's list, paged by page (from 1) and size. */
    private JSONObject stories(Request request) {
        if (request.path.equals("/single/types")) {
            JSONArray tabs = new JSONArray();
            tabs.add(map("title", "最新", "url", API_HOST + "/single/list?sort=update_time"));
            tabs.add(map("title", "最热", "url", API_HOST + "/single/list?sort=read_times"));
            return ok(map("list", tabs));
        }
        String sort = "read_times".equals(request.get("sort")) ? "read_times" : "update_time";
        int size = request.getInt("size", 20);
        int page = Math.max(1, request.getInt("page", 1));
        JSONArray list = new JSONArray();
        for (JSONObject story : page(sorted(novelsOnly(true), sort), (page - 1) * size, size)) {
            list.add(novelDetailView(story, request.uid));
        }
        return ok(map("list", list, "page", page));
    }

    /** Search by keyword: content (novels, stories), tags, users, hot keywords. */
    private JSONObject search(Request request) {
        String path = request.path;
        String keyword = request.get("keyword", request.get("nickname", request.get("search", ""))).trim().toLowerCase();
        if (path.equals("/search/get_popular_keywords")) {
            return ok(page(store.hotKeywords, 0, request.getInt("size", 10)));
        }
        if (path.equals("/search/get_popular_keywords_plus")) {
            List<String> placeholders = new ArrayList<>();
            for (JSONObject novel : sorted(novelsOnly(false), "read_times")) {
                placeholders.add(novel.getString("title"));
            }
            return ok(map("list", page(store.hotKeywords, 0, request.getInt("size", 10)), "novel_placeholder", placeholders,
                    "banner", new JSONArray()));
        }
        if (path.equals("/search/content")) {
            List<JSONObject> found = new ArrayList<>();
            String finished = request.get("is_finished", "");
            for (JSONObject novel : novelsOnly(request.getInt("single_page", 0) == 1)) {
                JSONObject author = store.user(novel.getIntValue("author_uid"));
                String text = (novel.getString("title") + " " + novel.getString("description") + " " + tagNames(novel) + " "
                        + (author == null ? "" : author.getString("nickname"))).toLowerCase();
                if ((keyword.isEmpty() || text.contains(keyword))
                        && (finished.isEmpty() || finished.equals("0") || novel.getIntValue("finished") == 1)) {
                    found.add(novel);
                }
            }
            String order = request.get("order", "");
            if (order.equals("collect_times") || order.equals("update_time")) {
                found = sorted(found, order);
            }
            JSONArray list = new JSONArray();
            for (JSONObject novel : page(found, request.getInt("start", 0), request.getInt("rows", 20))) {
                list.add(novelView(novel));
            }
            return ok(list);
        }
        if (path.equals("/search/tag2") || path.equals("/search/cps")) {
            // works by a tag's name (tag pages) or by object types (CP pages: types 18 novels, 29 stories)
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject novel : path.equals("/search/cps") && request.get("types", "").equals("29") ? novelsOnly(true) : novelsOnly(false)) {
                if (path.equals("/search/cps") || ("," + tagNames(novel).toLowerCase() + ",").contains("," + keyword + ",")) {
                    found.add(novelView(novel));
                }
            }
            int last = request.getInt("last", request.getInt("begin", 0));
            List<JSONObject> list = page(found, last, request.getInt("size", 20));
            return ok(map("list", list, "last", String.valueOf(last + list.size())));
        }
        if (path.equals("/search/hotcomics")) {
            JSONArray list = new JSONArray();
            for (JSONObject comic : store.comics) {
                list.add(map("id", comic.getIntValue("id"), "title", comic.getString("title")));
            }
            return ok(map("list", list));
        }
        if (path.startsWith("/search/tag")) {
            JSONArray list = new JSONArray();
            for (JSONObject tag : store.tags) {
                if (tag.getString("name").toLowerCase().contains(keyword)) {
                    int uses = 0;
                    for (JSONObject novel : store.novels) {
                        if (novel.getJSONArray("tag_ids").contains(tag.getIntValue("id"))) {
                            uses++;
                        }
                    }
                    list.add(map("id", tag.getIntValue("id"), "name", tag.getString("name"), "tag_type", 0, "count", uses, "object_type", "38"));
                }
            }
            int last = request.getInt("last", 0);
            List<Object> found = page(list, last, request.getInt("rows", 20));
            return ok(map("list", found, "last", String.valueOf(last + found.size())));
        }
        if (path.equals("/search/user")) {
            JSONArray list = new JSONArray();
            for (JSONObject user : store.users) {
                if (user.getString("nickname").toLowerCase().contains(keyword)) {
                    list.add(userView(user));
                }
            }
            return ok(map("list", page(list, request.getInt("begin", 0), request.getInt("size", 20))));
        }
        throw new NotFound();
    }

    /** Comments on novels and stories (new_comment/...) and on other objects (comment/index2, comment/post2). */
    private JSONObject comments(Request request) {
        String path = request.path;
        if (path.equals("/new_comment/novel_comment/novel") || path.equals("/comment/index2")) {
            int targetType = request.getInt("target_type", 18);
            int targetId = request.getInt("id", request.getInt("target_id", 0));
            int last = request.getInt("last", 0);
            List<JSONObject> all = new ArrayList<>();
            for (JSONObject comment : store.commentsOn(targetType, targetId)) {
                if (comment.getIntValue("reply_to") == 0) {
                    all.add(comment);
                }
            }
            JSONArray list = new JSONArray();
            for (JSONObject comment : page(all, last, request.getInt("size", 20))) {
                list.add(commentView(comment, request.uid));
            }
            return ok(map("lastest_list", list, "list", list, "last", last + list.size(), "total", all.size()));
        }
        if (request.uid == 0) {
            return needLogin();
        }
        if (path.equals("/new_comment/novel_comment/send_comment") || path.equals("/comment/post2")) {
            String content = request.get("content", request.get("comment_content", "")).trim();
            int targetId = request.getInt("topic_id", request.getInt("target_id", 0));
            int targetType = request.getInt("target_type", 18);
            if (content.isEmpty()) {
                return fail(1, "评论内容不能为空");
            }
            if (targetType == 18 && store.novel(targetId) == null) {
                return fail(404, "作品不存在");
            }
            JSONObject comment = map("id", store.newId(), "topic_id", targetId, "target_type", targetType, "uid", request.uid,
                    "content", content, "time", Store.now(), "like_times", 0, "reply_to", request.getInt("reply_id", request.getInt("comment_id", 0)));
            store.comments.add(comment);
            return ok(map("res", true, "id", comment.getIntValue("id"), "comment", commentView(comment, request.uid),
                    "score_result", map("score", "0")));
        }
        if (path.equals("/comment/reply")) {
            String content = request.get("reply_content", "").trim();
            JSONObject comment = store.comment(request.getInt("comment_id", 0));
            if (comment == null) {
                return fail(404, "评论不存在");
            }
            if (content.isEmpty()) {
                return fail(1, "回复内容不能为空");
            }
            JSONObject toUser = store.user(request.getInt("to_user_id", comment.getIntValue("uid")));
            JSONObject reply = map("id", store.newId(), "topic_id", comment.getIntValue("topic_id"), "target_type", Store.targetType(comment),
                    "uid", request.uid, "content", content, "time", Store.now(), "like_times", 0, "reply_to", comment.getIntValue("id"),
                    "to_uid", toUser == null ? comment.getIntValue("uid") : toUser.getIntValue("uid"), "to_reply_id", request.getInt("to_reply_id", 0));
            store.comments.add(reply);
            return ok(map("reply_id", String.valueOf(reply.getIntValue("id")), "add_time", String.valueOf(reply.getLongValue("time")),
                    "content", content, "user", userView(store.user(request.uid)), "to_user", userView(toUser)));
        }
        if (path.equals("/comment/remove") || path.equals("/comment/remove_reply")) {
            // own comments and replies, or any on the remover's own novel
            JSONObject comment = store.comment(request.getInt(path.endsWith("reply") ? "reply_id" : "comment_id", 0));
            if (comment == null) {
                return fail(404, "评论不存在");
            }
            JSONObject novel = store.novel(comment.getIntValue("topic_id"));
            if (comment.getIntValue("uid") != request.uid && (novel == null || novel.getIntValue("author_uid") != request.uid)) {
                return fail(403, "只能删除自己的评论");
            }
            int id = comment.getIntValue("id");
            store.comments.removeIf(item -> item.getIntValue("id") == id || item.getIntValue("reply_to") == id);
            return ok(map("res", true));
        }
        if (path.equals("/new_comment/novel_comment/comment_like") || path.equals("/new_comment/novel_comment/comment_unlike")) {
            JSONObject comment = store.comment(request.getInt("id", 0));
            if (comment == null) {
                return fail(404, "评论不存在");
            }
            String key = request.uid + ":" + comment.getIntValue("id");
            boolean like = path.endsWith("comment_like");
            if (like && store.commentLikes.add(key)) {
                comment.put("like_times", comment.getIntValue("like_times") + 1);
            } else if (!like && store.commentLikes.remove(key)) {
                comment.put("like_times", comment.getIntValue("like_times") - 1);
            }
            return ok(map("res", "1", "like_times", comment.getIntValue("like_times")));
        }
        throw new NotFound();
    }

    /** member/...: own accounts (password or issued code), registration, account info; third-party sign-in refused. */
    private JSONObject account(Request request) {
        String path = request.path.substring("/member/".length());
        switch (path) {
            case "user_login": {
                String account = request.get("mobile", request.get("email", request.get("account", request.get("username", ""))));
                JSONObject user = store.userByAccount(account);
                if (user == null || !credentialsMatch(user, account, request)) {
                    return fail(1, "账号或密码错误");
                }
                return signIn(request, user);
            }
            case "phone_register2_1":
            case "registerwithemail":
            case "email_register": {
                String account = path.startsWith("phone") ? request.get("mobile", "") : request.get("email", "");
                if (account.isEmpty() || request.get("password", "").isEmpty()) {
                    return fail(1, "请填写账号和密码");
                }
                if (store.userByAccount(account) != null) {
                    return fail(1, "该账号已注册");
                }
                if (path.startsWith("phone") && !account.equals("") && !request.get("code", "").equals(store.codes.remove(account))) {
                    return fail(1, "验证码错误");
                }
                int uid = store.newId();
                JSONObject user = map("uid", uid, "nickname", request.get("nickname", "读者" + uid),
                        "mobile", path.startsWith("phone") ? account : "", "email", path.startsWith("phone") ? "" : account,
                        "password", request.get("password"), "head_image", IMAGE_HOST + "/avatar/default.png", "signature", "",
                        "sex", request.getInt("sex", 0), "sexuality", 0, "level", 1, "is_vip", 0, "coin", 0);
                store.users.add(user);
                return signIn(request, user);
            }
            case "load_user_info": {
                int uid = request.getInt("uid", request.uid);
                JSONObject user = store.user(uid);
                if (user == null) {
                    return fail(404, "用户不存在");
                }
                JSONArray accounts = new JSONArray();
                JSONObject view = uid == request.uid ? accountView(user) : userView(user);
                accounts.add(view);
                return ok(accounts);
            }
            case "get_sexuality": {
                JSONObject user = store.user(request.uid);
                return ok(map("sexuality", user == null ? 0 : user.getIntValue("sexuality")));
            }
            case "logout":
                store.sessions.values().removeIf(uid -> uid == request.uid);
                return ok(null);
            case "signature": {
                if (request.uid == 0) {
                    return needLogin();
                }
                JSONObject user = store.user(request.uid);
                long today = Store.now() / 86400;
                boolean signed = user.getLongValue("signed_day") == today;
                if ("GET".equals(request.method)) {
                    // the check-in state (DFBookshelfFragment reads signatured); signing in is a POST
                    return ok(map("signatured", signed, "days", user.getIntValue("signed_days")));
                }
                if (!signed) {
                    user.put("signed_day", today);
                    user.put("signed_days", user.getIntValue("signed_days") + 1);
                }
                return ok(map("has_signed", signed, "days", user.getIntValue("signed_days"), "score", signed ? 0 : 5));
            }
            case "fans":
            case "attentions": {
                // the followers (fans) or the followed (attentions) of uid, or of the signed-in user
                int uid = request.getInt("uid", request.uid);
                boolean fans = path.equals("fans");
                List<JSONObject> people = new ArrayList<>();
                for (String pair : store.follows) {
                    String[] ids = pair.split(":");
                    int follower = Integer.parseInt(ids[0]);
                    int followed = Integer.parseInt(ids[1]);
                    JSONObject other = store.user(fans ? follower : followed);
                    if ((fans ? followed : follower) == uid && other != null) {
                        people.add(other);
                    }
                }
                JSONArray list = new JSONArray();
                for (JSONObject other : page(people, request.getInt("last", 0), request.getInt("size", 20))) {
                    // PersonalCardInfo: the person, their counts, and how the signed-in user and they follow each other
                    JSONObject card = userView(other);
                    JSONObject counts = accountView(other);
                    int otherUid = other.getIntValue("uid");
                    card.put("fans_counts", counts.getIntValue("fans_count"));
                    card.put("attentions_counts", counts.getIntValue("attention_count"));
                    card.put("following", store.follows.contains(request.uid + ":" + otherUid) ? 1 : 0);
                    card.put("followed", store.follows.contains(otherUid + ":" + request.uid) ? 1 : 0);
                    list.add(card);
                }
                JSONObject answer = ok(list);
                answer.put("meta", map(fans ? "fans_counts" : "attentions_counts", people.size(), "last", request.getInt("last", 0) + list.size()));
                return answer;
            }
            case "unread_count": {
                // the notices the user has not read yet (reading the notifications reads them)
                if (request.uid == 0) {
                    return needLogin();
                }
                int unread = 0;
                for (JSONObject notice : store.notices) {
                    if (!store.readNotices.contains(request.uid + ":" + notice.getIntValue("id"))) {
                        unread++;
                    }
                }
                return ok(map("notify", String.valueOf(unread)));
            }
            case "personal_center":
            case "works": {
                JSONObject user = store.user(request.getInt("uid", request.uid));
                if (user == null && !request.get("nickname", "").isEmpty()) {
                    for (JSONObject candidate : store.users) {
                        if (candidate.getString("nickname").equals(request.get("nickname"))) {
                            user = candidate;
                        }
                    }
                }
                if (user == null) {
                    return fail(404, "用户不存在");
                }
                JSONObject counts = userCounts(user, request.uid);
                if (path.equals("works")) {
                    counts.put("user", userView(user));
                    return ok(counts);
                }
                JSONObject view = user.getIntValue("uid") == request.uid ? accountView(user) : userView(user);
                view.putAll(counts);
                return ok(map("user", view));
            }
            case "activities": {
                JSONObject user = store.user(request.getInt("uid", request.uid));
                if (user == null) {
                    return fail(404, "用户不存在");
                }
                int last = request.getInt("last", 0);
                List<JSONObject> list = page(activities(user.getIntValue("uid")), last, request.getInt("size", 20));
                JSONObject view = userView(user);
                return ok(map("user", view, "activities", list, "last", String.valueOf(last + list.size()),
                        "is_public", user.getIntValue("dynamic_hidden") == 0));
            }
            case "dynamic_states": {
                // what the people the signed-in user follows did: their comments and their works
                if (request.uid == 0) {
                    return needLogin();
                }
                List<JSONObject> all = new ArrayList<>();
                for (JSONObject comment : store.comments) {
                    JSONObject novel = store.novel(comment.getIntValue("topic_id"));
                    if (store.follows.contains(request.uid + ":" + comment.getIntValue("uid")) && novel != null) {
                        all.add(map("activity_id", String.valueOf(comment.getIntValue("id")), "target_type", "18", "object_type", "18",
                                "op_type", "comment", "add_time", String.valueOf(comment.getLongValue("time")), "content_type", "text",
                                "target_id", String.valueOf(novel.getIntValue("id")), "uid", String.valueOf(comment.getIntValue("uid")),
                                "content", map("id", comment.getIntValue("id"), "content", comment.getString("content"),
                                        "user", userView(store.user(comment.getIntValue("uid")))),
                                "target", novelView(novel), "topicId", String.valueOf(novel.getIntValue("id")), "novel", novelView(novel)));
                    }
                }
                for (JSONObject novel : store.novels) {
                    if (store.follows.contains(request.uid + ":" + novel.getIntValue("author_uid"))) {
                        all.add(map("activity_id", String.valueOf(novel.getIntValue("id")), "target_type", "18", "object_type", "18",
                                "op_type", "post", "add_time", String.valueOf(novel.getLongValue("update_time")), "content_type", "text",
                                "target_id", String.valueOf(novel.getIntValue("id")), "uid", String.valueOf(novel.getIntValue("author_uid")),
                                "content", novelView(novel), "target", novelView(novel), "topicId", String.valueOf(novel.getIntValue("id")),
                                "novel", novelView(novel)));
                    }
                }
                all.sort(Comparator.comparingLong((JSONObject item) -> item.getLongValue("add_time")).reversed());
                int last = request.getInt("last", 0);
                List<JSONObject> list = page(all, last, request.getInt("size", 20));
                return ok(map("list", list, "last", last + list.size()));
            }
            case "notifications": {
                // comments on the user's novels, replies to the user's comments, new followers
                if (request.uid == 0) {
                    return needLogin();
                }
                for (JSONObject notice : store.notices) {
                    store.readNotices.add(request.uid + ":" + notice.getIntValue("id"));
                }
                List<JSONObject> all = new ArrayList<>();
                for (JSONObject comment : store.comments) {
                    int from = comment.getIntValue("uid");
                    JSONObject novel = store.novel(comment.getIntValue("topic_id"));
                    JSONObject parent = store.comment(comment.getIntValue("reply_to"));
                    boolean onMine = comment.getIntValue("reply_to") == 0 && novel != null && novel.getIntValue("author_uid") == request.uid;
                    boolean toMe = parent != null && parent.getIntValue("uid") == request.uid;
                    if (from == request.uid || !(onMine || toMe)) {
                        continue;
                    }
                    JSONObject notification = map("object_id", String.valueOf(comment.getIntValue("topic_id")),
                            "subobject_id", String.valueOf(comment.getIntValue("id")), "content", comment.getString("content"),
                            "add_time", String.valueOf(comment.getLongValue("time")), "op_type", toMe ? "reply" : "comment",
                            "target_type", String.valueOf(Store.targetType(comment)), "from_user", userView(store.user(from)));
                    if (novel != null) {
                        notification.put("topic", novelView(novel));
                    }
                    notification.put("comment", commentView(toMe ? parent : comment, request.uid));
                    if (toMe) {
                        notification.put("reply", map("reply_id", String.valueOf(comment.getIntValue("id")), "content", comment.getString("content"),
                                "add_time", String.valueOf(comment.getLongValue("time")), "user", userView(store.user(from)),
                                "to_user", userView(store.user(request.uid))));
                    }
                    all.add(notification);
                }
                for (String pair : store.follows) {
                    if (pair.endsWith(":" + request.uid)) {
                        all.add(map("object_id", pair.split(":")[0], "content", "关注了你", "add_time", "0", "op_type", "follow",
                                "target_type", "1", "from_user", userView(store.user(Integer.parseInt(pair.split(":")[0])))));
                    }
                }
                all.sort(Comparator.comparingLong((JSONObject item) -> item.getLongValue("add_time")).reversed());
                int last = request.getInt("last", 0);
                List<JSONObject> list = page(all, last, request.getInt("size", 20));
                return ok(map("main", list, "last", String.valueOf(last + list.size())));
            }
            case "invitation_code":
                return request.uid == 0 ? needLogin() : ok(map("invitation_code", Store.inviteCode(request.uid)));
            case "validate_invitation_code": {
                JSONObject failure = acceptInvitation(request, request.get("invitation_code", ""));
                return failure == null ? ok(map("res", true)) : fail(failure.getIntValue("code"), failure.getString("message"));
            }
            case "points": {
                if (request.uid == 0) {
                    return needLogin();
                }
                // sign-ins (member/signature) give 5 points each; offline downloads spend them
                int signedDays = store.user(request.uid).getIntValue("signed_days");
                JSONArray list = new JSONArray();
                if (signedDays > 0) {
                    list.add(map("score", String.valueOf(signedDays * 5), "score_name", "签到", "score_type", "1"));
                }
                int spent = 0;
                for (Map.Entry<String, Integer> download : store.offlineDownloads.entrySet()) {
                    spent += download.getKey().startsWith(request.uid + ":") ? download.getValue() : 0;
                }
                return ok(map("total", signedDays * 5, "cost", spent, "list", list));
            }
            case "save_tags": {
                if (request.uid == 0) {
                    return needLogin();
                }
                JSONArray names = new JSONArray();
                for (String name : request.get("tags", "").split(",")) {
                    if (!name.trim().isEmpty()) {
                        names.add(name.trim());
                    }
                }
                store.user(request.uid).put("tags", names);
                return ok(map("res", true));
            }
            case "wxcodelogin":
            case "social_bind_register":
                return fail(1, "第三方登录在此不可用");
            default:
                throw new NotFound();
        }
    }

    /** Counts of a user's works and doings, as personal_center and works read them. */
    private JSONObject userCounts(JSONObject user, int viewer) {
        int uid = user.getIntValue("uid");
        int novels = 0;
        int stories = 0;
        int readTimes = 0;
        int favouriteTimes = 0;
        int commentTimes = 0;
        int flowerCount = 0;
        for (JSONObject novel : store.novels) {
            if (novel.getIntValue("author_uid") == uid) {
                if (novel.getIntValue("single_page") == 1) {
                    stories++;
                } else {
                    novels++;
                }
                readTimes += novel.getIntValue("read_times");
                favouriteTimes += novel.getIntValue("collect_times");
                commentTimes += store.commentsOn(18, novel.getIntValue("id")).size();
                flowerCount += store.flowerCount(18, novel.getIntValue("id"));
            }
        }
        int reviews = 0;
        for (JSONObject review : store.reviews) {
            if (review.getIntValue("uid") == uid) {
                reviews++;
            }
        }
        JSONObject account = accountView(user);
        return map("novel_count", String.valueOf(novels), "journal_count", String.valueOf(stories), "topic_count", String.valueOf(novels + stories),
                "novel_review_count", String.valueOf(reviews), "activity_count", String.valueOf(activities(uid).size()),
                "user_scores", String.valueOf(user.getIntValue("signed_days") * 5),
                "attentions_counts", String.valueOf(account.getIntValue("attention_count")), "fans_counts", String.valueOf(account.getIntValue("fans_count")),
                "following", viewer > 0 && store.follows.contains(viewer + ":" + uid) ? "1" : "0",
                "read_times", String.valueOf(readTimes), "novel_read_times", String.valueOf(readTimes),
                "favorite_times", String.valueOf(favouriteTimes), "novel_favorite_times", String.valueOf(favouriteTimes),
                "comment_times", String.valueOf(commentTimes), "novel_comment_times", String.valueOf(commentTimes),
                "flower_count", String.valueOf(flowerCount), "novel_flower_count", String.valueOf(flowerCount),
                "cosplay_count", "0", "drawing_count", "0", "drawing_read_times", "0", "drawing_comment_times", "0",
                "drawing_favorite_times", "0", "drawing_flower_count", "0", "is_author", novels + stories > 0);
    }

    /** A user's public doings (ActivitiesBean): novels written and comments made, newest first. */
    private List<JSONObject> activities(int uid) {
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject novel : store.novels) {
            if (novel.getIntValue("author_uid") == uid) {
                all.add(map("object_id", String.valueOf(novel.getIntValue("id")), "parent_id", "0", "child_id", "0",
                        "subobject_id", "0", "subobject_title", novel.getString("title"), "target_type", "18",
                        "content", "发布了作品《" + novel.getString("title") + "》", "created_at", String.valueOf(novel.getLongValue("update_time")),
                        "description", novel.getString("description")));
            }
        }
        for (JSONObject comment : store.comments) {
            JSONObject novel = store.novel(comment.getIntValue("topic_id"));
            if (comment.getIntValue("uid") == uid && novel != null) {
                all.add(map("object_id", String.valueOf(novel.getIntValue("id")), "parent_id", String.valueOf(comment.getIntValue("reply_to")),
                        "child_id", "0", "subobject_id", String.valueOf(comment.getIntValue("id")), "subobject_title", novel.getString("title"),
                        "target_type", String.valueOf(Store.targetType(comment)), "content", comment.getString("content"),
                        "created_at", String.valueOf(comment.getLongValue("time")), "description", novel.getString("title")));
            }
        }
        all.sort(Comparator.comparingLong((JSONObject item) -> item.getLongValue("created_at")).reversed());
        return all;
    }

    /** Records who invited the signed-in user; null when accepted, else {code, message} (douhua ResultCode numbers). */
    private JSONObject acceptInvitation(Request request, String code) {
        if (request.uid == 0) {
            return map("code", 2, "message", "请先登录");
        }
        JSONObject user = store.user(request.uid);
        JSONObject inviter = code.trim().isEmpty() ? null : store.userByInviteCode(code);
        if (inviter == null || inviter.getIntValue("uid") == request.uid) {
            return map("code", 52, "message", "无效的邀请码");
        }
        if (user.getIntValue("invited_by") != 0) {
            return map("code", 50, "message", "已填写过邀请码");
        }
        user.put("invited_by", inviter.getIntValue("uid"));
        return null;
    }

    private boolean credentialsMatch(JSONObject user, String account, Request request) {
        String password = request.get("password", "");
        if (!password.isEmpty()) {
            return password.equals(user.getString("password"));
        }
        String code = request.get("code", "");
        return !code.isEmpty() && code.equals(store.codes.remove(account));
    }

    private JSONObject signIn(Request request, JSONObject user) {
        String token = store.newToken();
        store.sessions.put(token, user.getIntValue("uid"));
        request.setCookie = SESSION_COOKIE + "=" + token + "; Path=/";
        JSONObject answer = ok(accountView(user));
        answer.put("meta", map("login", map("uid", user.getIntValue("uid"))));
        return answer;
    }

    /** Favourites (collect) and the read mark. */
    private JSONObject favourites(Request request) {
        String path = request.path;
        int id = request.getInt("id", 0);
        int type = Store.favouriteType(request.getInt("object_type", 18));
        if (path.equals("/favorite/collect_updated_count")) {
            // favourite novels updated since the reader last read them
            int updated = 0;
            for (String favourite : store.favourites) {
                String[] parts = favourite.split(":");
                JSONObject novel = parts[1].equals("18") ? store.novel(Integer.parseInt(parts[2])) : null;
                if (Integer.parseInt(parts[0]) != request.uid || novel == null) {
                    continue;
                }
                JSONObject record = store.history(request.uid).get(parts[2]);
                if (record == null || record.getLongValue("time") < novel.getLongValue("update_time")) {
                    updated++;
                }
            }
            return ok(map("tip", updated == 0 ? "" : String.valueOf(updated)));
        }
        if (request.uid == 0) {
            return path.equals("/favorite/has_add") ? ok(map("has_fav", false)) : needLogin();
        }
        String key = request.uid + ":" + type + ":" + id;
        switch (path) {
            case "/favorite/mine": {
                // object_type 0: all; novels (18) and comics (45) are what the store holds
                int wanted = request.getInt("object_type", 0);
                List<JSONObject> all = new ArrayList<>();
                for (String favourite : store.favourites) {
                    String[] parts = favourite.split(":");
                    int objectType = Integer.parseInt(parts[1]);
                    if (Integer.parseInt(parts[0]) != request.uid || (wanted != 0 && Store.favouriteType(wanted) != objectType)) {
                        continue;
                    }
                    JSONObject novel = objectType == 18 ? store.novel(Integer.parseInt(parts[2])) : null;
                    JSONObject comic = objectType == 45 ? store.comic(Integer.parseInt(parts[2])) : null;
                    if (novel != null) {
                        all.add(novelView(novel));
                    } else if (comic != null) {
                        all.add(comicView(comic));
                    }
                }
                all = sorted(all, request.getInt("order", 0) == 1 ? "collect_times" : "update_time");
                int last = request.getInt("last", 0);
                List<JSONObject> list = page(all, last, request.getInt("size", 20));
                return ok(map("list", list, "last", String.valueOf(last + list.size())));
            }
            case "/favorite/has_add":
                return ok(map("has_fav", store.favourites.contains(key)));
            case "/favorite/add":
            case "/favorite/remove": {
                boolean add = path.endsWith("add");
                boolean changed = add ? store.favourites.add(key) : store.favourites.remove(key);
                JSONObject target = type == 18 ? store.novel(id) : store.comic(id);
                if (changed && target != null) {
                    target.put("collect_times", target.getIntValue("collect_times") + (add ? 1 : -1));
                }
                return ok(map("res", true));
            }
            case "/collect/cancelreadmark":
                return ok(map("res", true));
            default:
                throw new NotFound();
        }
    }

    /** Following users and author pages. */
    private JSONObject users(Request request) {
        String path = request.path;
        if (path.equals("/user/author/info") || path.equals("/user/author/novels")) {
            JSONObject user = store.user(request.getInt("user_id", 0));
            if (user == null) {
                return fail(404, "用户不存在");
            }
            int uid = user.getIntValue("uid");
            JSONArray works = new JSONArray();
            JSONArray stories = new JSONArray();
            int length = 0;
            for (JSONObject novel : sorted(store.novels, "update_time")) {
                if (novel.getIntValue("author_uid") == uid) {
                    JSONObject work = map("id", novel.getIntValue("id"), "topic_title", novel.getString("title"),
                            "length", length(novel), "collect_times", novel.getIntValue("collect_times"),
                            "update_time", novel.getLongValue("update_time"), "article_num", novel.getJSONArray("chapters").size(),
                            "with_image", novel.getString("cover"), "with_image_w", novel.getString("cover"),
                            "description", novel.getString("description"), "pre_collect", novel.getIntValue("pre_collect"),
                            "single_page", novel.getIntValue("single_page"), "tags", tagsView(novel), "is_top", novel.getIntValue("is_top"));
                    (novel.getIntValue("single_page") == 1 ? stories : works).add(work);
                    length += length(novel);
                }
            }
            // the novel the author put on top comes first
            works.sort(Comparator.comparingInt((Object work) -> ((JSONObject) work).getIntValue("is_top")).reversed());
            JSONObject account = accountView(user);
            JSONArray list = new JSONArray();
            list.add(map("type", 1, "data", map("length", length, "fans_counts", account.getIntValue("fans_count"),
                    "attentions_counts", account.getIntValue("attention_count")), "count", 0, "more_url", ""));
            if (!works.isEmpty()) {
                list.add(map("type", 2, "data", works.get(0), "count", 1, "more_url", ""));
                list.add(map("type", 3, "data", map("count", works.size(), "list", works, "more_url", ""), "count", works.size(), "more_url", ""));
            }
            list.add(map("type", 6, "data", map("fans_counts", account.getIntValue("fans_count"),
                    "attentions_counts", account.getIntValue("attention_count")), "count", 0, "more_url", ""));
            return ok(map("following", request.uid > 0 && store.follows.contains(request.uid + ":" + uid) ? 1 : 0,
                    "userInfo", map("uid", uid, "nickname", user.getString("nickname"), "head_image", user.getString("head_image"),
                            "user_signature", user.getString("signature")),
                    "list", list, "is_author", works.isEmpty() && stories.isEmpty() ? 0 : 1, "readRecordStatus", user.getIntValue("read_record_status"),
                    "shareInfo", map("title", user.getString("nickname"), "description", user.getString("signature"),
                            "recommend_text", user.getString("signature"), "cover", user.getString("head_image"),
                            "url", API_HOST + "/share/user?id=" + uid)));
        }
        if (path.equals("/user/author/poster")) {
            JSONObject user = store.user(request.getInt("user_id", 0));
            if (user == null) {
                return fail(404, "用户不存在");
            }
            int uid = user.getIntValue("uid");
            JSONObject newest = null;
            int length = 0;
            for (JSONObject novel : sorted(store.novels, "update_time")) {
                if (novel.getIntValue("author_uid") == uid) {
                    newest = newest == null ? novel : newest;
                    length += length(novel);
                }
            }
            JSONObject account = accountView(user);
            return ok(map("userInfo", map("uid", uid, "nickname", user.getString("nickname"), "head_image", user.getString("head_image"),
                            "user_signature", user.getString("signature")),
                    "isSignedAuthor", false, "length", length, "fans_counts", account.getIntValue("fans_count"),
                    "novelInfo", newest == null ? new JSONObject() : map("id", newest.getIntValue("id"), "topic_title", newest.getString("title"),
                            "length", length(newest), "collect_times", newest.getIntValue("collect_times"),
                            "article_num", newest.getJSONArray("chapters").size(), "with_image", newest.getString("cover"),
                            "with_image_w", newest.getString("cover"), "description", newest.getString("description"),
                            "update_time", newest.getLongValue("update_time"), "tags", tagsView(newest)),
                    "shareUrl", API_HOST + "/share/user?id=" + uid));
        }
        if (request.uid == 0) {
            return needLogin();
        }
        if (path.equals("/user/author/toppingnovel") || path.equals("/user/author/canceltoppingnovel")) {
            // one novel of the author's own shown on top of the author page
            JSONObject novel = store.novel(request.getInt("novel_id", 0));
            if (novel == null || novel.getIntValue("author_uid") != request.uid) {
                return fail(404, "作品不存在");
            }
            boolean top = path.endsWith("/toppingnovel");
            if (top) {
                for (JSONObject other : store.novels) {
                    if (other.getIntValue("author_uid") == request.uid) {
                        other.remove("is_top");
                    }
                }
            }
            novel.put("is_top", top ? 1 : 0);
            return ok(map("affected", 1));
        }
        if (path.equals("/user/switch")) {
            // switch_type 1: whether the author page shows the latest reads (unset 1: shown)
            if (request.getInt("switch_type", 0) != 1) {
                return fail(1, "不支持的设置");
            }
            store.user(request.uid).put("read_record_status", request.getInt("unset", 0));
            return ok(map("affected", true));
        }
        if (path.equals("/dynamic/setstatus")) {
            // status 1 hides the user's activity from others (member/activities is_public), 0 shows it
            store.user(request.uid).put("dynamic_hidden", request.getInt("status", 0));
            return ok(map("res", 1));
        }
        int other = request.getInt("attention_user_uid", 0);
        if (store.user(other) == null) {
            return fail(404, "用户不存在");
        }
        if (path.equals("/user/msg_center/user_attracted")) {
            store.follows.add(request.uid + ":" + other);
            return ok(map("user_uid", request.uid, "attention_user_uid", other,
                    "is_friend", store.follows.contains(other + ":" + request.uid) ? 1 : 0));
        }
        if (path.equals("/user/msg_center/cancel_attracted")) {
            store.follows.remove(request.uid + ":" + other);
            return ok("ok");
        }
        throw new NotFound();
    }

    /** readHistory/...: the signed-in reader's history and bookshelf. */
    private JSONObject readHistory(Request request) {
        if (request.uid == 0) {
            return needLogin();
        }
        java.util.LinkedHashMap<String, JSONObject> history = store.history(request.uid);
        switch (request.path) {
            case "/readhistory/addorupdatedata": {
                String novelId = request.get("novel_id", "");
                JSONObject record = map("novel_id", novelId, "section_id", request.get("section_id", ""), "position", request.getInt("position", 0),
                        "name", request.get("name", ""), "img_url", request.get("img_url", ""), "progress", request.get("progress", ""),
                        "all_num", request.getInt("all_num", 0), "type", request.getInt("type", 0), "time", String.valueOf(Store.now()));
                history.remove(novelId);
                history.put(novelId, record);
                return ok(null);
            }
            case "/readhistory/movedata": {
                JSONArray records = JSON.parseArray(request.get("data", "[]"));
                for (int i = 0; i < records.size(); i++) {
                    JSONObject record = records.getJSONObject(i);
                    String novelId = record.getString("novel_id");
                    if (novelId != null && (request.getInt("force", 0) == 1 || !history.containsKey(novelId))) {
                        history.put(novelId, record);
                    }
                }
                return ok(null);
            }
            case "/readhistory/deletedata":
                history.remove(request.get("novel_id", ""));
                return ok(null);
            case "/readhistory/deletealldata":
                history.clear();
                return ok(null);
            case "/readhistory/getreadhistory":
            case "/readhistory/getinfo": {
                List<JSONObject> newestFirst = new ArrayList<>(history.values());
                java.util.Collections.reverse(newestFirst);
                if (request.path.endsWith("getinfo")) {
                    newestFirst.removeIf(record -> !record.getString("novel_id").equals(request.get("novel_id", "")));
                } else {
                    newestFirst = page(newestFirst, request.getInt("last", 0), request.getInt("size", 20));
                }
                return ok(map("list", newestFirst));
            }
            case "/readhistory/getbookshelfdata": {
                JSONArray list = new JSONArray();
                for (String favourite : store.favourites) {
                    String[] parts = favourite.split(":");
                    if (Integer.parseInt(parts[0]) != request.uid || !parts[1].equals("18")) {
                        continue;
                    }
                    JSONObject novel = store.novel(Integer.parseInt(parts[2]));
                    if (novel == null) {
                        continue;
                    }
                    JSONObject record = history.get(parts[2]);
                    list.add(map("novel_id", parts[2], "name", novel.getString("title"), "img_url", novel.getString("cover"),
                            "section_id", record == null ? "" : record.getString("section_id"),
                            "position", record == null ? 0 : record.getIntValue("position"),
                            "progress", record == null ? "" : record.getString("progress"),
                            "all_num", novel.getJSONArray("chapters").size(), "type", 0,
                            "single_page", novel.getIntValue("single_page"), "time", String.valueOf(novel.getLongValue("update_time"))));
                }
                return ok(map("list", list));
            }
            default:
                throw new NotFound();
        }
    }

    /** Buying chapters, whole books and comic chapters: orders are created unpaid (status 32) until markPaid. */
    private JSONObject buying(Request request) {
        String path = request.path;
        if (path.equals("/novel/buyinfo")) {
            // the reader's pay info (PayInfoBeanDeserializer): what is left to buy, the whole-book price, and
            // purchasedTotalHalf, 1 once this reader has bought half of the paid chapters (then 购买本章 is offered)
            JSONObject novel = store.novel(request.getInt("novel_id", 0));
            if (novel == null) {
                return fail(404, "作品不存在");
            }
            int paid = 0;
            int bought = 0;
            for (Object item : novel.getJSONArray("chapters")) {
                JSONObject chapter = (JSONObject) item;
                if (chapter.getIntValue("vip") == 1 && chapter.getIntValue("price") > 0) {
                    paid++;
                    bought += store.canRead(request.uid, novel, chapter) ? 1 : 0;
                }
            }
            JSONObject user = store.user(request.uid);
            return ok(map("surplusTotal", unpaidPrice(novel, request.uid), "fullbuyPrice", novel.getIntValue("full_price"),
                    "purchasedTotalHalf", paid > 0 && bought * 2 >= paid ? 1 : 0,
                    "is_vip", user != null && user.getIntValue("is_vip") == 1, "isNewVip", false, "discount", 1,
                    "balance", user == null ? 0 : user.getIntValue("coin")));
        }
        if (request.uid == 0) {
            return needLogin();
        }
        if (path.equals("/post/auto_pay")) {
            store.user(request.uid).put("auto_pay", request.getInt("auto_pay", 1));
            return ok(null);
        }
        String kind;
        int objectId;
        int price = 0;
        if (path.equals("/post/buy_chapter")) {
            kind = "chapter";
            objectId = request.getInt("object_id", 0);
            JSONObject novel = store.novelOfChapter(objectId);
            if (novel == null) {
                return fail(404, "章节不存在");
            }
            JSONObject chapter = novel.getJSONArray("chapters").getJSONObject(Store.chapterIndex(novel, objectId));
            if (store.canRead(request.uid, novel, chapter)) {
                return ok(chapterView(novel, chapter, request.uid));
            }
            price = chapter.getIntValue("price");
        } else if (path.equals("/comic/buy")) {
            kind = "comic_chapter";
            objectId = request.getInt("chapter_id", 0);
            JSONObject comic = store.comicOfChapter(objectId);
            if (comic == null) {
                return fail(404, "章节不存在");
            }
            price = comic.getJSONArray("chapters").getJSONObject(Store.chapterIndex(comic, objectId)).getIntValue("price");
            if (price <= 0 || store.purchases.contains(request.uid + ":" + objectId)) {
                JSONArray images = new JSONArray();
                for (Object image : comic.getJSONArray("chapters").getJSONObject(Store.chapterIndex(comic, objectId)).getJSONArray("images")) {
                    images.add(map("imgUrl", image));
                }
                return ok(map("paid", true, "chapter", map("images", images)));
            }
        } else {
            kind = "novel";
            objectId = request.getInt("object_id", request.getInt("novel_id", 0));
            JSONObject novel = store.novel(objectId);
            if (novel == null) {
                return fail(404, "作品不存在");
            }
            if (store.purchases.contains(request.uid + ":novel:" + objectId)) {
                return ok(map("success", true, "result", true, "message", "已购买"));
            }
            price = path.equals("/novel/batchbuy") ? unpaidPrice(novel, request.uid)
                    : novel.getIntValue("full_price") > 0 ? novel.getIntValue("full_price") : totalPrice(novel);
        }
        int orderId = store.newId();
        store.orders.add(map("order_id", orderId, "uid", request.uid, "kind", kind, "object_id", objectId, "price", price,
                "paid", false, "time", Store.now()));
        if (kind.equals("comic_chapter")) {
            return ok(map("paid", false, "code", "30501", "msg", "余额不足，请充值", "order_id", orderId));
        }
        return fail(32, "余额不足，请充值", map("order_id", orderId, "price", price, "success", false, "result", false,
                "message", "余额不足，请充值", "user_msg", "余额不足，请充值"));
    }

    /** The VIP zone: its blocks (novels with their free read ticket), the viewer's VIP state, the tickets for VIP members. */
    private JSONObject vip(Request request) {
        JSONObject user = store.user(request.uid);
        boolean isVip = user != null && user.getIntValue("is_vip") == 1;
        switch (request.path) {
            case "/vip/vipblocks": {
                JSONArray list = new JSONArray();
                for (Object item : store.vipBlocks) {
                    JSONObject block = ((JSONObject) item).clone();
                    JSONArray ids = (JSONArray) block.remove("novel_ids");
                    Object albumId = block.remove("album_id");
                    for (JSONObject album : store.albums) {
                        if (albumId != null && album.getIntValue("id") == (Integer) albumId) {
                            // a comic block (model 3): the album's comics; its more lists them all (ContainerFragmentActivity 2006)
                            block.put("moreUrl", API_HOST + "/index.php/albums/items?id=" + albumId);
                            JSONArray comics = new JSONArray();
                            for (Object comicId : album.getJSONArray("comic_ids")) {
                                comics.add(comicView(store.comic((Integer) comicId)));
                            }
                            block.put("list", comics);
                        }
                    }
                    if (block.getIntValue("model") == 100) {
                        // the privilege card tells the viewer's state, as vip/vipState does
                        block.put("moreTitle", isVip ? "会员生效中" : "开通会员");
                    }
                    for (int i = 0; ids != null && i < ids.size(); i++) {
                        JSONObject work = novelView(store.novel(ids.getIntValue(i)));
                        boolean taken = store.vipTickets.contains(request.uid + ":" + ids.getIntValue(i));
                        work.put("object_type", 18);
                        work.put("vipReadTicket", taken ? 0 : 1);
                        work.put("vipReadTicketReceived", taken);
                        ((JSONArray) block.computeIfAbsent("list", key -> new JSONArray())).add(work);
                    }
                    list.add(block);
                }
                return ok(map("list", list));
            }
            case "/vip/vipstate":
                return ok(map("is_vip", isVip ? 1 : 0, "moreTitle", isVip ? "会员生效中" : "开通会员", "moreUrl", ""));
            case "/vip/getvipfreeticket":
                if (user == null) {
                    return needLogin();
                }
                if (!isVip) {
                    return fail(30806, "开通会员后才能领取免费阅读券");
                }
                if (!store.vipTickets.add(request.uid + ":" + request.getInt("object_id", 0))) {
                    return fail(30805, "已经领取过了");
                }
                return ok(map("status", true));
            default:
                throw new NotFound();
        }
    }

    /** Writing: novel settings (post/saveTopic), chapters (novel/save_chapter, removeTopicReply), drafts. */
    private JSONObject writing(Request request) {
        publishDueDrafts();
        if (request.uid == 0) {
            return needLogin();
        }
        String path = request.path;
        if (path.equals("/topic/mine")) {
            // the author's novels, or stories (MyStoryFragment: single_page 1), paged by page (from 1) and size
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject novel : store.novels) {
                if (novel.getIntValue("author_uid") == request.uid && novel.getIntValue("single_page") == request.getInt("single_page", 0)) {
                    mine.add(novel);
                }
            }
            int size = request.getInt("size", 20);
            JSONArray list = new JSONArray();
            for (JSONObject novel : page(mine, (Math.max(1, request.getInt("page", 1)) - 1) * size, size)) {
                list.add(novelDetailView(novel, request.uid));
            }
            return ok(map("list", list));
        }
        if (path.equals("/post/savetopic")) {
            JSONObject novel = store.novel(request.getInt("id", 0));
            if (novel == null) {
                if (request.get("title", "").isEmpty()) {
                    return fail(1, "请填写作品名");
                }
                novel = map("id", store.newId(), "author_uid", request.uid, "sexType", request.getInt("sexuality", 1), "category_id", 0,
                        "tag_ids", new JSONArray(), "finished", 0, "is_vip", 0, "single_page", request.getInt("single_page", 0), "description", "",
                        "recommend_text", "", "cover", IMAGE_HOST + "/cover/default.jpg", "read_times", 0, "collect_times", 0,
                        "full_price", 0, "chapters", new JSONArray());
                store.novels.add(novel);
            } else if (novel.getIntValue("author_uid") != request.uid) {
                return fail(1, "没有修改权限");
            }
            putIfGiven(request, novel, "title", "title");
            putIfGiven(request, novel, "description", "description");
            putIfGiven(request, novel, "description2", "recommend_text");
            putIfGiven(request, novel, "image", "cover");
            putIfGiven(request, novel, "image_w", "cover");
            if (request.get("finished") != null) {
                novel.put("finished", request.getInt("finished", 0));
            }
            if (request.get("pre_collect") != null) {
                novel.put("pre_collect", request.getInt("pre_collect", 0));
            }
            if (request.get("tags") != null) {
                JSONArray tagIds = new JSONArray();
                for (String name : request.get("tags").split(",")) {
                    tagIds.add(tagId(name.split("\\|")[0].trim()));
                }
                novel.put("tag_ids", tagIds);
            }
            novel.put("update_time", Store.now());
            JSONObject answer = novelView(novel);
            answer.put("topic_id", novel.getIntValue("id"));
            answer.put("pre_collect_count", novel.getIntValue("collect_times"));
            answer.put("topic", novelView(novel));
            if (request.getInt("novel_info_submit", 0) == 1) {
                // 提交审核: the settings go to review (NovelCreateSetActivity shows submitted_msg)
                answer.put("submitted_msg", "《" + novel.getString("title") + "》的信息已提交审核，审核通过后即可公开展示");
            }
            return ok(answer);
        }
        if (path.equals("/novel/save_chapter")) {
            JSONObject novel = store.novel(request.getInt("topic_id", 0));
            if (novel == null || novel.getIntValue("author_uid") != request.uid) {
                return fail(1, "没有修改权限");
            }
            JSONArray chapters = novel.getJSONArray("chapters");
            int articleId = request.getInt("article_id", 0);
            int index = Store.chapterIndex(novel, articleId);
            JSONObject chapter = index >= 0 ? chapters.getJSONObject(index)
                    : map("id", store.newId(), "vip", 0, "price", 0);
            chapter.put("title", request.get("article_title", chapter.getString("title")));
            chapter.put("content", request.get("text", ""));
            chapter.put("extral_text", request.get("extral_text", ""));
            if (index < 0) {
                chapters.add(chapter);
            }
            JSONObject draft = store.draft(request.getInt("draft_id", 0));
            if (draft != null) {
                store.drafts.remove(draft);
            }
            novel.put("update_time", Store.now());
            return ok(map("id", chapter.getIntValue("id"), "article_id", chapter.getIntValue("id"), "topic_id", novel.getIntValue("id")));
        }
        if (path.equals("/post/removetopicreply") || path.equals("/post/removetopic")) {
            int id = request.getInt("id", 0);
            if (path.equals("/post/removetopic")) {
                JSONObject novel = store.novel(id);
                if (novel == null || novel.getIntValue("author_uid") != request.uid) {
                    return fail(1, "没有删除权限");
                }
                store.novels.remove(novel);
                return ok(null);
            }
            JSONObject novel = store.novelOfChapter(id);
            if (novel == null || novel.getIntValue("author_uid") != request.uid) {
                return fail(1, "没有删除权限");
            }
            novel.getJSONArray("chapters").remove(Store.chapterIndex(novel, id));
            return ok(null);
        }
        switch (path) {
            case "/drafts/save": {
                JSONObject draft = store.draft(request.getInt("id", 0));
                if (draft == null) {
                    draft = map("id", store.newId(), "uid", request.uid);
                    store.drafts.add(draft);
                } else if (draft.getIntValue("uid") != request.uid) {
                    return fail(1, "没有修改权限");
                }
                draft.put("object_id", request.getInt("object_id", 0));
                draft.put("type", request.getInt("type", 18));
                draft.put("description", request.get("description", ""));
                draft.put("title", request.get("description", ""));
                draft.put("content", request.get("content", ""));
                draft.put("extral_text", request.get("extral_text", ""));
                draft.put("timer_at", request.get("timer_at", ""));
                draft.put("public", "1".equals(request.get("public")) ? "1" : "0");
                draft.put("update_time", Store.now());
                draft.putIfAbsent("created_at", Store.now());
                // public=1 (publish) or a timer: the chapter goes out at timer_at, now when none is given
                if ("1".equals(request.get("public")) || !request.get("timer_at", "").isEmpty()) {
                    draft.put("publish_at", request.get("timer_at", "").isEmpty() ? Store.now() : seconds(request.get("timer_at")));
                }
                JSONObject view = draftView(draft);
                publishDueDrafts();
                return ok(map("id", draft.getIntValue("id"), "draft", view));
            }
            case "/drafts/mydrafts": {
                JSONArray list = new JSONArray();
                for (JSONObject draft : store.drafts) {
                    if (draft.getIntValue("uid") == request.uid && draft.getIntValue("object_id") == request.getInt("object_id", 0)) {
                        list.add(draftView(draft));
                    }
                }
                return ok(map("list", list, "drafts", list));
            }
            case "/drafts/draft": {
                JSONObject draft = store.draft(request.getInt("id", 0));
                if (draft == null || draft.getIntValue("uid") != request.uid) {
                    return fail(404, "草稿不存在");
                }
                return ok(map("draft", draftView(draft), "detail", draftView(draft)));
            }
            case "/drafts/remove": {
                JSONObject draft = store.draft(request.getInt("id", 0));
                if (draft != null && draft.getIntValue("uid") == request.uid) {
                    store.drafts.remove(draft);
                }
                return ok(null);
            }
            case "/drafts/clear_timer": {
                JSONObject draft = store.draft(request.getInt("id", 0));
                if (draft != null && draft.getIntValue("uid") == request.uid) {
                    draft.put("timer_at", "");
                    draft.remove("publish_at");
                }
                return ok(null);
            }
            default:
                throw new NotFound();
        }
    }

    /** A draft as NovelDraftBean reads it: object_type 44, content and description as objects, times as the app writes them. */
    private JSONObject draftView(JSONObject draft) {
        JSONObject content = parse(draft.getString("content"));
        content.put("public", "1".equals(draft.getString("public")) ? "1" : "0");
        return map("id", String.valueOf(draft.getIntValue("id")), "object_type", "44", "type", "18", "status", "1",
                "object_id", String.valueOf(draft.getIntValue("object_id")), "content", content,
                "description", parse(draft.getString("description")), "extral_text", draft.getString("extral_text"),
                "timer_at", draft.containsKey("publish_at") ? String.valueOf(draft.getLongValue("publish_at")) : "0",
                "created_at", date(draft.getLongValue("created_at")), "updated_at", date(draft.getLongValue("update_time")));
    }

    /** Publishes the drafts whose time has come: each becomes (or replaces, by its article_id) a chapter of its novel. */
    private synchronized void publishDueDrafts() {
        for (JSONObject draft : new ArrayList<>(store.drafts)) {
            JSONObject novel = store.novel(draft.getIntValue("object_id"));
            if (novel == null || !draft.containsKey("publish_at") || draft.getLongValue("publish_at") > Store.now()) {
                continue;
            }
            JSONObject content = parse(draft.getString("content"));
            JSONArray chapters = novel.getJSONArray("chapters");
            int index = Store.chapterIndex(novel, content.getIntValue("article_id"));
            JSONObject chapter = index >= 0 ? chapters.getJSONObject(index) : map("id", store.newId(), "vip", 0, "price", 0);
            chapter.put("title", content.getString("article_title"));
            chapter.put("content", content.getString("text"));
            chapter.put("extral_text", draft.getString("extral_text"));
            if (index < 0) {
                chapters.add(chapter);
            }
            novel.put("update_time", Store.now());
            store.drafts.remove(draft);
        }
    }

    private static JSONObject parse(String json) {
        try {
            JSONObject object = JSON.parseObject(json);
            return object == null ? new JSONObject() : object;
        } catch (RuntimeException e) {
            return new JSONObject();
        }
    }

    /** "yyyy-MM-dd HH:mm[:ss]" (the app's local time) or seconds, as seconds. */
    private static long seconds(String time) {
        for (String pattern : new String[] {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"}) {
            try {
                return new java.text.SimpleDateFormat(pattern).parse(time).getTime() / 1000;
            } catch (java.text.ParseException e) {
                // next pattern
            }
        }
        return parseInt(time);
    }

    private static String date(long seconds) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(seconds * 1000));
    }

    /** The chapter editor's backups (NovelEditManager: history, restore, upload of local saves) and the author's contact info. */
    private JSONObject backups(Request request) {
        if (request.uid == 0) {
            return needLogin();
        }
        switch (request.path) {
            case "/novel/getallnovelsbyuid": {
                JSONArray list = new JSONArray();
                for (JSONObject novel : store.novels) {
                    if (novel.getIntValue("author_uid") == request.uid) {
                        JSONArray draftIds = new JSONArray();
                        for (JSONObject draft : store.drafts) {
                            if (draft.getIntValue("object_id") == novel.getIntValue("id")) {
                                draftIds.add(draft.getIntValue("id"));
                            }
                        }
                        JSONArray formalIds = new JSONArray();
                        for (Object chapter : novel.getJSONArray("chapters")) {
                            formalIds.add(((JSONObject) chapter).getIntValue("id"));
                        }
                        list.add(map("novelId", novel.getIntValue("id"), "draftIds", draftIds, "formalIds", formalIds));
                    }
                }
                return ok(map("list", list));
            }
            case "/novel/getnovelbackups": {
                JSONArray list = new JSONArray();
                for (int i = store.backups.size() - 1; i >= 0; i--) {
                    JSONObject backup = store.backups.get(i);
                    if (backup.getIntValue("uid") == request.uid && backup.getString("novel_id").equals(request.get("novel_id", ""))
                            && backup.getString("chapter_id").equals(request.get("chapter_id", ""))) {
                        list.add(backup);
                    }
                }
                return ok(map("tip", "每次保存都会留下一条历史，可还原到任意一条", "list", list));
            }
            case "/novel/uploadmysinglebackup":
                backup(request.uid, parse(request.get("data", "")));
                return ok(null);
            case "/novel/uploadmyallbackup": {
                JSONArray saved = new JSONArray();
                for (Object item : JSON.parseArray(request.get("array", "[]"))) {
                    JSONObject model = (JSONObject) item;
                    saved.add(map("dbID", model.getIntValue("dbID"), "novel_id", model.getString("novel_id"),
                            "chapter_id", model.getString("chapter_id"), "created_at", model.getLongValue("created_at")));
                    backup(request.uid, model);
                }
                return ok(map("res", 1, "successList", saved, "errorList", new JSONArray()));
            }
            case "/novel/resetbackup":
                for (JSONObject backup : store.backups) {
                    if (backup.getIntValue("id") == request.getInt("backup_id", 0) && backup.getIntValue("uid") == request.uid) {
                        // the text being replaced becomes a new history entry
                        backup(request.uid, parse(request.get("data", "")));
                        return ok(null);
                    }
                }
                return fail(404, "历史不存在");
            default:
                // authorInfo/setAuthorInfo: the encrypted contact info is kept as sent
                store.user(request.uid).put("author_info", request.get("info", ""));
                return ok(map("id", request.uid, "isSignAuthor", false, "res", true));
        }
    }

    /** Keeps one backup; a new chapter's (chapter_id -1) becomes a draft of its novel first, and a draft's updates the draft. */
    private void backup(int uid, JSONObject model) {
        JSONObject draft = store.draft(model.getIntValue("chapter_id"));
        if ("-1".equals(model.getString("chapter_id"))) {
            draft = map("id", store.newId(), "uid", uid, "object_id", model.getIntValue("novel_id"), "type", 18, "created_at", Store.now());
            store.drafts.add(draft);
        }
        if (draft != null && draft.getIntValue("uid") == uid) {
            JSONObject text = parse(draft.getString("content"));
            text.put("object_type", "18");
            text.put("object_id", model.getString("novel_id"));
            text.put("article_title", model.getString("title"));
            text.remove("text");
            draft.put("description", text.toJSONString());
            text.put("text", model.getString("content"));
            draft.put("content", text.toJSONString());
            draft.put("extral_text", model.getString("author_say"));
            draft.put("update_time", Store.now());
            model.put("chapter_id", String.valueOf(draft.getIntValue("id")));
        }
        store.backups.add(map("id", store.newId(), "uid", String.valueOf(uid), "novel_id", model.getString("novel_id"),
                "chapter_id", model.getString("chapter_id"), "title", model.getString("title"), "content", model.getString("content"),
                "author_say", model.getString("author_say"), "created_at", model.getLongValue("created_at"), "flag", model.getIntValue("flag")));
    }

    /** What the novel editor and settings screens ask before writing: review state, tag suggestions, risk words, publish notice. */
    private JSONObject writingSupport(Request request) {
        switch (request.path) {
            case "/novel/auditing_info": {
                JSONObject novel = store.novel(request.getInt("novel_id", 0));
                if (novel == null) {
                    return fail(404, "作品不存在");
                }
                JSONObject answer = new JSONObject(true);
                answer.put("topic_title", map("new_val", novel.getString("title"), "status", 0));
                answer.put("description", map("new_val", novel.getString("description"), "status", 0));
                answer.put("recommend_text", map("new_val", novel.getString("recommend_text"), "status", 0));
                answer.put("with_image", map("new_val", novel.getString("cover"), "status", 0));
                answer.put("with_image_w", map("new_val", novel.getString("cover"), "status", 0));
                answer.put("novel_tags", map("new_val", tagNames(novel), "status", 0, "tags", tagsView(novel)));
                return ok(answer);
            }
            case "/noveltag/getrecommendtags": {
                String key = request.get("key", "");
                List<String> names = new ArrayList<>();
                for (JSONObject tag : store.tags) {
                    if (tag.getString("name").contains(key)) {
                        names.add(tag.getString("name"));
                    }
                }
                return ok(map("list", names, "tip", ""));
            }
            case "/writing/risk_words":
                return ok(map("high_risk_words", new JSONArray(), "words", new JSONArray()));
            case "/noveltag/getgovernmenttags":
                return ok(store.governmentTags);
            case "/entrance_item/work_options": {
                // the orientations an author can choose, in the order NovelAptitudeDialog lists them
                JSONArray list = new JSONArray();
                for (int sexuality = 1; sexuality <= 5; sexuality++) {
                    list.add(map("sexuality", sexuality));
                }
                return ok(map("list", list));
            }
            default:
                // member/prompt: nothing to agree to before publishing here
                return ok(map("license", "", "need", false, "url", "", "need_contact_info", 0, "id_checked", 1));
        }
    }

    private static void putIfGiven(Request request, JSONObject target, String param, String key) {
        String value = request.get(param);
        if (value != null && !value.isEmpty()) {
            target.put(key, value);
        }
    }

    private int tagId(String name) {
        for (JSONObject tag : store.tags) {
            if (tag.getString("name").equals(name)) {
                return tag.getIntValue("id");
            }
        }
        int id = store.newId();
        store.tags.add(map("id", id, "name", name));
        return id;
    }

    /** The flower dialog's quick-giving options (FlowerOption): flowers at once and their beans. */
    private static final JSONArray FAST_FLOWERS = JSON.parseArray("[{\"id\":1,\"flower\":10,\"score\":50},{\"id\":2,\"flower\":50,\"score\":250}]");

    /** Flowers given to novels, reviews and posts, and the givers' list. */
    private JSONObject flowers(Request request) {
        int objectType = request.getInt("object_type", 18);
        int objectId = request.getInt("object_id", request.getInt("id", 0));
        if (request.path.equals("/flower/flower_users")) {
            List<JSONObject> all = flowerGivers(objectType, objectId);
            int last = request.getInt("last", 0);
            List<JSONObject> list = page(all, last, request.getInt("size", 20));
            // with the total and the quick-giving options the flower dialog offers
            return ok(map("list", list, "last", last + list.size(), "has_next", last + list.size() < all.size(),
                    "flowerCount", store.flowerCount(objectType, objectId),
                    "title1", "快捷献花", "title2", "每朵花扣 5 个豆子", "fast_options", FAST_FLOWERS));
        }
        if (request.path.equals("/flower/give")) {
            if (request.uid == 0) {
                return needLogin();
            }
            int count = Math.max(1, request.getInt("count", request.getInt("num", request.getInt("flower_num", 1))));
            for (Object option : FAST_FLOWERS) {
                if (((JSONObject) option).getIntValue("id") == request.getInt("fast_option_id", 0)) {
                    count = ((JSONObject) option).getIntValue("flower");
                }
            }
            store.flowers.add(map("uid", request.uid, "object_type", objectType, "object_id", objectId, "count", count, "time", Store.now()));
            return ok(map("flowerCount", store.flowerCount(objectType, objectId)));
        }
        throw new NotFound();
    }

    /** Rank lists (their sorts, then novels by rank id) and categories (groups, then novels by category id). */
    private JSONObject ranksAndCategories(Request request) {
        switch (request.path) {
            case "/entrance_item/rank_list": {
                JSONArray sorts = new JSONArray();
                for (JSONObject rank : store.ranks) {
                    sorts.add(map("name", rank.getString("title"), "url",
                            API_HOST + "/index.php/rank/novels?rank_id=" + rank.getIntValue("id") + "&sexType=" + request.get("sexType", "0") + "&"));
                }
                JSONArray items = new JSONArray();
                items.add(map("title", "作品榜", "defaultIndex", 0, "list", sorts));
                JSONObject answer = ok(map("list", items));
                return answer;
            }
            case "/rank/novels": {
                JSONObject rank = null;
                for (JSONObject candidate : store.ranks) {
                    if (candidate.getIntValue("id") == request.getInt("rank_id", 0)) {
                        rank = candidate;
                    }
                }
                if (rank == null) {
                    return fail(404, "榜单不存在");
                }
                int sexType = request.getInt("sexType", 0);
                boolean finishedOnly = request.getInt("is_finished", 0) == 1;
                List<JSONObject> ranked = new ArrayList<>();
                for (JSONObject novel : sorted(novelsOnly(false), rank.getString("sort"))) {
                    if ((sexType == 0 || novel.getIntValue("sexType") == sexType) && (!finishedOnly || novel.getIntValue("finished") == 1)) {
                        ranked.add(novel);
                    }
                }
                int last = request.getInt("last", 0);
                JSONArray list = new JSONArray();
                for (JSONObject novel : page(ranked, last, request.getInt("size", 20))) {
                    list.add(novelView(novel));
                }
                return ok(map("list", list, "last", String.valueOf(last + list.size())));
            }
            case "/entrance_item/novel_category": {
                JSONArray list = new JSONArray();
                for (JSONObject category : store.categories) {
                    JSONArray subTags = new JSONArray();
                    for (Object tagId : category.getJSONArray("tag_ids")) {
                        subTags.add(store.tag((Integer) tagId).getString("name"));
                    }
                    list.add(map("url", API_HOST + "/index.php/entrance_item/category_novels?category_id=" + category.getIntValue("id"),
                            "title", category.getString("title"), "type", category.getIntValue("id"),
                            "num", categoryNovels(category.getIntValue("id"), "").size(), "sub_tags", subTags));
                }
                return ok(map("list", list));
            }
            case "/entrance_item/category_novels": {
                List<JSONObject> all = categoryNovels(request.getInt("category_id", 0), request.get("sub_tag", ""));
                int last = request.getInt("last", 0);
                JSONArray list = new JSONArray();
                for (JSONObject novel : page(all, last, request.getInt("size", 20))) {
                    JSONObject view = novelView(novel);
                    list.add(map("id", view.get("id"), "title", view.get("title"), "des", view.get("des"), "is_vip", view.get("is_vip"),
                            "recommend_text", view.get("recommend_text"), "author", view.get("author"), "tags", view.get("tags"),
                            "images", view.get("images")));
                }
                return ok(map("total", all.size(), "last", last + list.size(), "list", list));
            }
            default:
                throw new NotFound();
        }
    }

    private List<JSONObject> categoryNovels(int categoryId, String subTag) {
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject novel : novelsOnly(false)) {
            if (novel.getIntValue("category_id") == categoryId && (subTag.isEmpty() || tagNames(novel).contains(subTag))) {
                result.add(novel);
            }
        }
        return result;
    }

    private JSONObject comicView(JSONObject comic) {
        JSONObject author = store.user(comic.getIntValue("author_uid"));
        StringBuilder tagList = new StringBuilder();
        for (Object tagId : comic.getJSONArray("tag_ids")) {
            JSONObject tag = store.tag((Integer) tagId);
            if (tag != null) {
                tagList.append(tagList.length() > 0 ? "," : "").append(tag.getString("name"));
            }
        }
        return map("id", comic.getIntValue("id"), "uid", comic.getIntValue("author_uid"), "title", comic.getString("title"),
                "intro", comic.getString("description"), "description", comic.getString("description"), "tag_list", tagList.toString(),
                "image", comic.getString("cover"), "image_v", comic.getString("cover"), "cover", comic.getString("cover"),
                "update_time", comic.getLongValue("update_time"), "is_vip", 0, "object_type", 45, "origin", 0,
                "read_times", comic.getIntValue("read_times"), "collect_times", comic.getIntValue("collect_times"),
                "user", userView(author), "chapter_num", comic.getJSONArray("chapters").size());
    }

    /** comics/detail and comics/all_chapter: {section_info, detail, ids, title, image, read_status} (WholeCartoonDetaisBean). */
    private JSONObject comicsFamily(Request request) {
        JSONObject comic = store.comic(request.getInt("id", 0));
        if (request.path.equals("/comics/detail") || request.path.equals("/comics/all_chapter")) {
            if (comic == null) {
                return fail(404, "漫画不存在");
            }
            JSONArray sections = new JSONArray();
            JSONArray ids = new JSONArray();
            for (Object item : comic.getJSONArray("chapters")) {
                JSONObject chapter = (JSONObject) item;
                int price = chapter.getIntValue("price");
                boolean bought = price <= 0 || store.purchases.contains(request.uid + ":" + chapter.getIntValue("id"));
                JSONArray images = new JSONArray();
                JSONArray sources = chapter.getJSONArray("images");
                for (int i = 0; i < sources.size() && (bought || i == 0); i++) {
                    images.add(map("imgUrl", sources.getString(i), "thumbnail_width", "800", "thumbnail_height", "1200"));
                }
                sections.add(map("id", String.valueOf(chapter.getIntValue("id")), "title", chapter.getString("title"),
                        "price", String.valueOf(price), "original_price", String.valueOf(price), "need_pay", !bought,
                        "read_times", String.valueOf(chapter.getIntValue("read_times")),
                        "images", images));
                ids.add(String.valueOf(chapter.getIntValue("id")));
            }
            JSONObject view = comicView(comic);
            JSONObject detail = map("id", String.valueOf(comic.getIntValue("id")), "uid", String.valueOf(comic.getIntValue("author_uid")),
                    "title", comic.getString("title"), "intro", comic.getString("description"), "image", comic.getString("cover"),
                    "tag_list", view.getString("tag_list"), "section_num", String.valueOf(sections.size()),
                    "read_times", String.valueOf(comic.getIntValue("read_times")), "collect_times", String.valueOf(comic.getIntValue("collect_times")),
                    "update_time", String.valueOf(comic.getLongValue("update_time")), "is_finished", "0", "object_type", "45",
                    "user", view.get("user"), "flower_count", String.valueOf(store.flowerCount(45, comic.getIntValue("id"))));
            JSONObject record = request.uid > 0 ? store.history(request.uid).get(String.valueOf(comic.getIntValue("id"))) : null;
            String readChapter = record == null ? (String) ids.get(0) : record.getString("section_id");
            return ok(map("section_info", sections, "detail", detail, "ids", ids, "title", comic.getString("title"),
                    "image", comic.getString("cover"), "read_status", map("chapter_id", readChapter, "index", Math.max(0, ids.indexOf(readChapter))),
                    "isNewVip", false));
        }
        if (request.path.equals("/getmycomicreadticketid")) {
            // no read tickets are handed out: readTicketInfo stays absent
            return ok(new JSONObject());
        }
        if (request.path.equals("/comics/recent")) {
            // daily updates: comics by update time, each with its newest chapter
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject each : sorted(store.comics, "update_time")) {
                JSONObject view = comicView(each);
                JSONArray chapters = each.getJSONArray("chapters");
                JSONObject newest = chapters.getJSONObject(chapters.size() - 1);
                JSONArray newestView = new JSONArray();
                newestView.add(map("id", String.valueOf(newest.getIntValue("id")), "title", newest.getString("title"),
                        "created_at", String.valueOf(each.getLongValue("update_time"))));
                view.put("chapters", newestView);
                list.add(view);
            }
            int last = request.getInt("last", 0);
            List<JSONObject> found = page(list, last, request.getInt("size", 20));
            return ok(map("list", found, "last", String.valueOf(last + found.size())));
        }
        throw new NotFound();
    }

    /** An album (book list or comic list) as AlbumsBean reads it; its url lists its works. */
    private JSONObject albumView(JSONObject album) {
        JSONArray works = album.containsKey("comic_ids") ? album.getJSONArray("comic_ids") : album.getJSONArray("novel_ids");
        return map("id", String.valueOf(album.getIntValue("id")), "name", album.getString("name"), "title", album.getString("name"),
                "cover", album.getString("cover"), "icon", album.getString("cover"), "imgUrl", album.getString("cover"),
                "num", String.valueOf(works.size()), "type", album.containsKey("comic_ids") ? "45" : "18", "object_type", "39",
                "url", API_HOST + "/index.php/albums/items?id=" + album.getIntValue("id") + "&");
    }

    /**
     * Albums: albums/items (an album's works under "items" and "list"; any other id: the album list), the recommended
     * album list (moreRecommendedPartnAlbums), comic categories (the comic albums) and the novel categories' "more" list.
     */
    private JSONObject albums(Request request) {
        int last = request.getInt("last", request.getInt("begin", 0));
        int size = request.getInt("size", 20);
        List<JSONObject> all = new ArrayList<>();
        JSONObject album = null;
        for (JSONObject each : store.albums) {
            if (each.getIntValue("id") == request.getInt("id", 0)) {
                album = each;
            }
        }
        switch (request.path) {
            case "/albums/items":
                if (request.getInt("category_id", 0) > 0) {
                    for (JSONObject novel : categoryNovels(request.getInt("category_id", 0), "")) {
                        all.add(novelView(novel));
                    }
                } else if (album != null) {
                    boolean comics = album.containsKey("comic_ids");
                    for (Object id : album.getJSONArray(comics ? "comic_ids" : "novel_ids")) {
                        JSONObject work = comics ? store.comic((Integer) id) : store.novel((Integer) id);
                        if (work != null) {
                            all.add(comics ? comicView(work) : novelView(work));
                        }
                    }
                } else {
                    // the book lists (comic lists are the comic categories)
                    for (JSONObject each : store.albums) {
                        if (!each.containsKey("comic_ids")) {
                            all.add(albumView(each));
                        }
                    }
                }
                break;
            case "/home/morerecommendedpartnalbums":
                for (JSONObject each : store.albums) {
                    if (!each.containsKey("comic_ids")) {
                        all.add(albumView(each));
                    }
                }
                return ok(map("albums", page(all, last, size)));
            case "/entrance_item/comic_category":
                for (JSONObject each : store.albums) {
                    if (each.containsKey("comic_ids")) {
                        all.add(albumView(each));
                    }
                }
                break;
            default:
                for (JSONObject category : store.categories) {
                    all.add(map("title", category.getString("title"), "num", String.valueOf(categoryNovels(category.getIntValue("id"), "").size()),
                            "url", API_HOST + "/index.php/albums/items?category_id=" + category.getIntValue("id") + "&"));
                }
        }
        List<JSONObject> list = page(all, last, size);
        JSONObject answer = map("items", list, "list", list, "last", String.valueOf(last + list.size()));
        if (album != null && album.containsKey("comic_ids") && request.getInt("category_id", 0) == 0) {
            // a comic list's comics, also under the key the VIP comic block's more page reads
            answer.put("comics", list);
        }
        return ok(answer);
    }

    /** Start-up answers (an update when the store holds a newer version; no pop-up or buoy, no splash advert) and the records the app only reports: reads, behaviour log, shares. */
    private JSONObject appRecords(Request request) {
        switch (request.path) {
            case "/apk/info/get": {
                JSONObject apk = store.apk;
                if (request.getInt("apk_version_code", 0) >= apk.getIntValue("version_code")) {
                    return ok(map("update_is_need", false));
                }
                return ok(map("update_is_need", true, "update_info", map("update_version", apk.getString("version_name"),
                        "update_version_code", apk.getString("version_code"), "update_type", apk.getString("update_type"),
                        "update_log_info", apk.getString("log"), "update_apk_url", "http://" + request.host + "/apk_rise/down?channel=update")));
            }
            case "/config/getglobalconfig":
                return ok(map("pop_up", map("id", "0", "visible", false), "buoy", map("visible", false)));
            case "/home/splash_screen":
                return ok(null);
            case "/version/douhua_part_weex":
                // no newer part of the Weex bundle to download
                return ok(map("latest", false, "version", request.get("version", ""), "downloadUrl", ""));
            case "/getmycashtickets":
                // no cash tickets (vouchers) are held in the store
                return ok(map("list", new JSONArray(), "last", 0));
            case "/journals/stat_read": {
                JSONObject comic = store.comicOfChapter(request.getInt("id", 0));
                if (comic != null) {
                    comic.put("read_times", comic.getIntValue("read_times") + 1);
                }
                return ok(null);
            }
            default:
                return ok(map("score_result", map("score", "0")));
        }
    }

    /** The "me" tab (MeFragment): the signed-in user's counts, the pages it links to, and the hints under its entries. */
    private JSONObject personalCentre(Request request) {
        if (request.uid == 0) {
            return needLogin();
        }
        JSONObject user = store.user(request.uid);
        JSONObject account = accountView(user);
        JSONObject urls = map("sign", API_HOST + "/signature", "my_coin", API_HOST + "/reward/recharge", "my_income", API_HOST + "/reward/gift",
                "my_ticket", API_HOST + "/reward/gift/goMonthlyTicket", "my_vip", API_HOST + "/memberCenter/index",
                "my_medal", API_HOST + "/myMedal/index");
        JSONObject me = map("uid", String.valueOf(request.uid), "nickname", user.getString("nickname"),
                "attentions_counts", String.valueOf(account.getIntValue("attention_count")), "fans_counts", String.valueOf(account.getIntValue("fans_count")),
                "icon", user.getString("head_image"), "activity_count", String.valueOf(activities(request.uid).size()),
                "coin_count", String.valueOf(user.getIntValue("coin")), "level", user.getIntValue("level"), "level_icon", "");
        JSONObject tints = map("publish_production", "", "my_coins", user.getIntValue("coin") + " 豆子", "my_income", "", "my_assets", "",
                "my_membership", user.getIntValue("is_vip") == 1 ? "会员" : "", "publish_bbs", "", "my_medal", "", "my_beans", "", "setting", "");
        return ok(map("urls", urls, "user", me, "tints", tints));
    }

    /** Image upload: post/check_files issues an upload token for the file name; qiniu/upload stores the file under its key. */
    private JSONObject uploads(Request request) {
        if (request.path.equals("/post/check_files")) {
            if (request.uid == 0) {
                return needLogin();
            }
            JSONArray tokens = new JSONArray();
            for (int i = 0; request.get("path[" + i + "]") != null; i++) {
                String token = store.newToken();
                store.uploadTokens.put(token, request.uid);
                tokens.add(token);
            }
            if (tokens.isEmpty()) {
                return fail(1, "缺少文件名");
            }
            return ok(map("token", tokens.get(0), "tokens", tokens));
        }
        byte[] file = request.files.get("file");
        String key = request.get("key", "");
        if (!store.uploadTokens.containsKey(request.get("token", ""))) {
            return fail(401, "上传凭证无效");
        }
        if (file == null || key.isEmpty()) {
            return fail(1, "缺少文件");
        }
        store.uploads.put(key.toLowerCase(), file);
        return map("key", key, "hash", key, "url", UPLOAD_IMAGE_HOST + key);
    }

    /** A user's works: post/user_topics (paged by page, has_next) and post/topic_mine (paged by last). */
    private JSONObject works(Request request) {
        int uid = request.getInt("uid", request.uid);
        if (uid == 0) {
            return needLogin();
        }
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject novel : sorted(store.novels, "update_time")) {
            if (novel.getIntValue("author_uid") == uid) {
                all.add(novelView(novel));
            }
        }
        int size = request.getInt("size", 20);
        if (request.path.equals("/post/user_topics")) {
            int page = Math.max(1, request.getInt("page", 1));
            List<JSONObject> list = page(all, (page - 1) * size, size);
            return ok(map("list", list, "has_next", page * size < all.size() ? "True" : "False"));
        }
        int last = request.getInt("last", 0);
        List<JSONObject> list = page(all, last, size);
        return ok(map("list", list, "last", String.valueOf(last + list.size())));
    }

    /** Novel reviews of a user, and removing one's own. */
    private JSONObject reviews(Request request) {
        if (request.path.equals("/novel_review/one")) {
            JSONObject review = store.review(request.getInt("review_id", 0));
            if (review == null) {
                return fail(404, "书评不存在");
            }
            int id = review.getIntValue("id");
            return ok(map("review", reviewView(review), "has_fav", store.isFavourite(request.uid, 29, id),
                    "flower_users", flowerGivers(29, id), "isAdministrator", "0"));
        }
        if (request.path.equals("/novel_review/flower_users")) {
            List<JSONObject> all = flowerGivers(29, request.getInt("review_id", 0));
            int last = request.getInt("last", 0);
            List<JSONObject> list = page(all, last, request.getInt("size", 20));
            return ok(map("list", list, "last", String.valueOf(last + list.size()), "has_next", last + list.size() < all.size()));
        }
        if (request.path.equals("/novel_review/add_flower")) {
            if (request.uid == 0) {
                return needLogin();
            }
            JSONObject review = store.review(request.getInt("review_id", 0));
            if (review == null) {
                return fail(404, "书评不存在");
            }
            int count = Math.max(1, request.getInt("num", 1));
            store.flowers.add(map("uid", request.uid, "object_type", 29, "object_id", review.getIntValue("id"), "count", count, "time", Store.now()));
            return ok(map("flower_num", store.flowerCount(29, review.getIntValue("id"))));
        }
        if (request.path.equals("/novel_review/user_list")) {
            int uid = request.getInt("uid", request.uid);
            List<JSONObject> all = new ArrayList<>();
            for (int i = store.reviews.size() - 1; i >= 0; i--) {
                if (store.reviews.get(i).getIntValue("uid") == uid) {
                    all.add(store.reviews.get(i));
                }
            }
            int last = request.getInt("last", 0);
            List<JSONObject> list = page(all, last, request.getInt("size", 20));
            return ok(map("list", list, "last", String.valueOf(last + list.size())));
        }
        if (request.path.equals("/novel_review/remove")) {
            if (request.uid == 0) {
                return needLogin();
            }
            int id = request.getInt("review_id", 0);
            boolean removed = store.reviews.removeIf(review -> review.getIntValue("id") == id && review.getIntValue("uid") == request.uid);
            return removed ? ok(map("res", true)) : fail(404, "书评不存在");
        }
        throw new NotFound();
    }

    /** Community posts (journals): one, a user's or a tag's, removing one's own, their default tags; praise of posts. */
    private JSONObject journals(Request request) {
        switch (request.path) {
            case "/journals/one": {
                JSONObject journal = store.journal(request.getInt("id", 0));
                JSONObject view = journal == null ? null : journalView(journal);
                if (view != null) {
                    view.getJSONObject("user").put("following", following(request.uid, journal.getIntValue("uid")));
                    int coins = 0;
                    for (JSONObject record : store.rewardRecords) {
                        if (record.getIntValue("object_type") == journal.getIntValue("object_type") && record.getIntValue("object_id") == journal.getIntValue("id")) {
                            coins += record.getIntValue("coins");
                        }
                    }
                    view.put("reward_sum", String.valueOf(coins));
                }
                // a removed or unknown post: "journal": false, which the detail page reads as deleted
                return ok(map("journal", view == null ? false : view,
                        "has_permissions", journal == null ? "0" : "1"));
            }
            case "/journals/mine": {
                String owner = request.get("user_id", "");
                int type = request.getInt("object_type", 0);
                List<JSONObject> all = new ArrayList<>();
                for (int i = store.journals.size() - 1; i >= 0; i--) {
                    JSONObject journal = store.journals.get(i);
                    boolean ofOwner = owner.equals(journal.getString("uid")) || (" " + journal.getString("tags") + " ").contains(" " + owner + " ");
                    if (ofOwner && (type == 0 || journal.getIntValue("object_type") == type)) {
                        all.add(journalView(journal));
                    }
                }
                int last = request.getInt("last", 0);
                List<JSONObject> list = page(all, last, request.getInt("size", 20));
                return ok(map("journals", list, "last", String.valueOf(last + list.size())));
            }
            case "/journals/remove": {
                if (request.uid == 0) {
                    return needLogin();
                }
                int id = request.getInt("id", 0);
                boolean removed = store.journals.removeIf(journal -> journal.getIntValue("id") == id && journal.getIntValue("uid") == request.uid);
                return removed ? ok(map("res", true)) : fail(404, "作品不存在");
            }
            case "/journals/default_tag": {
                JSONArray tags = new JSONArray();
                for (JSONObject tag : store.tags) {
                    tags.add(map("id", String.valueOf(tag.getIntValue("id")), "name", tag.getString("name")));
                }
                return ok(map("tags", tags, "types", new JSONArray()));
            }
            case "/requests/need":
                // nobody is asked here to apply for an author's, painter's or cos permission
                return ok(map("need", "0"));
            case "/post/add_praise":
            case "/post/del_praise": {
                if (request.uid == 0) {
                    return needLogin();
                }
                String key = request.uid + ":" + request.getInt("object_id", 0);
                boolean praised = request.path.endsWith("add_praise") ? store.praises.add(key) : store.praises.remove(key);
                return ok(map("res", praised));
            }
            default:
                throw new NotFound();
        }
    }

    /** A post as PersonalNoteBean reads it. */
    private JSONObject journalView(JSONObject journal) {
        int id = journal.getIntValue("id");
        int type = journal.getIntValue("object_type");
        JSONArray images = new JSONArray();
        for (Object url : journal.getJSONArray("images")) {
            images.add(map("path", url, "imgUrl", url, "thumbnail_path", url, "thumbnail3_path", url, "thumbnail_width", 600, "thumbnail_height", 800));
        }
        JSONObject view = map("id", String.valueOf(id), "object_type", String.valueOf(type), "title", journal.getString("title"),
                "content", journal.getString("content"), "created_at", String.valueOf(journal.getLongValue("time")),
                "user", userView(store.user(journal.getIntValue("uid"))), "user_id", String.valueOf(journal.getIntValue("uid")),
                "images", images, "cover", images.isEmpty() ? new JSONObject() : images.get(0), "tags", journal.getString("tags"),
                "comment_times", String.valueOf(store.commentsOn(type, id).size()), "flower_count", String.valueOf(store.flowerCount(type, id)),
                "original", String.valueOf(journal.getIntValue("original")), "read_times", "0", "share_url", API_HOST + "/journal/share?id=" + id);
        for (String key : new String[]{"drawing_tools", "cosplay_role", "cosplay_actor"}) {
            if (journal.containsKey(key)) {
                view.put(key, journal.getString(key));
            }
        }
        return view;
    }

    /** A review as SweepBean reads it: its text, stars, counts, the novel and the reviewer. */
    private JSONObject reviewView(JSONObject review) {
        int id = review.getIntValue("id");
        JSONObject novel = store.novel(review.getIntValue("novel_id"));
        return map("id", String.valueOf(id), "review", review.getString("review"), "tag_list", review.getString("tag_list"),
                "star", String.valueOf(review.getIntValue("star")), "add_time", String.valueOf(review.getLongValue("time")), "read_num", "0",
                "comment_times", String.valueOf(store.commentsOn(29, id).size()), "flower_num", String.valueOf(store.flowerCount(29, id)),
                "novel", novel == null ? new JSONObject() : novelView(novel), "user", userView(store.user(review.getIntValue("uid"))));
    }

    /** Flowers given to an object, summed per giver (uid -> count), in the order first given. */
    private Map<Integer, Integer> flowersByUser(int objectType, int objectId) {
        Map<Integer, Integer> byUser = new java.util.LinkedHashMap<>();
        for (JSONObject flower : store.flowers) {
            if (flower.getIntValue("object_type") == objectType && flower.getIntValue("object_id") == objectId) {
                byUser.merge(flower.getIntValue("uid"), flower.getIntValue("count"), Integer::sum);
            }
        }
        return byUser;
    }

    /** Who gave flowers to an object, most first, as SweepFlowerBean reads them: user, uid, num. */
    private List<JSONObject> flowerGivers(int objectType, int objectId) {
        List<JSONObject> all = new ArrayList<>();
        for (Map.Entry<Integer, Integer> entry : flowersByUser(objectType, objectId).entrySet()) {
            all.add(map("user", userView(store.user(entry.getKey())), "uid", String.valueOf(entry.getKey()), "num", String.valueOf(entry.getValue())));
        }
        all.sort(Comparator.comparingInt((JSONObject giver) -> giver.getIntValue("num")).reversed());
        return all;
    }

    /** Bugles (paid messages on the bugle wall): kinds on offer, sending (costs coins), the wall. */
    private JSONObject bugles(Request request) {
        switch (request.path) {
            case "/bugle/mine": {
                JSONObject user = store.user(request.uid);
                return ok(map("bugles", store.bugles, "user", map("tip1", "当前余额：" + (user == null ? 0 : user.getIntValue("coin")) + " 豆子",
                        "coin", user == null ? 0 : user.getIntValue("coin"))));
            }
            case "/bugle/send": {
                if (request.uid == 0) {
                    return needLogin();
                }
                JSONObject bugle = null;
                for (JSONObject candidate : store.bugles) {
                    if (candidate.getIntValue("id") == request.getInt("bugles_id", 0)) {
                        bugle = candidate;
                    }
                }
                String message = request.get("message", "").trim();
                if (bugle == null || message.isEmpty()) {
                    return fail(1, "请选择喇叭并填写内容");
                }
                JSONObject user = store.user(request.uid);
                if (user.getIntValue("coin") < bugle.getIntValue("coins")) {
                    return fail(32, "豆子不足，请充值");
                }
                user.put("coin", user.getIntValue("coin") - bugle.getIntValue("coins"));
                store.bugleMessages.add(map("id", store.newId(), "uid", request.uid, "message", message, "bugle_id", bugle.getIntValue("id"),
                        "time", Store.now()));
                return ok(map("res", true));
            }
            case "/bugle/wall": {
                JSONArray list = new JSONArray();
                for (int i = store.bugleMessages.size() - 1; i >= 0; i--) {
                    JSONObject message = store.bugleMessages.get(i);
                    JSONObject user = store.user(message.getIntValue("uid"));
                    JSONArray parts = new JSONArray();
                    parts.add(map("split_text", (user == null ? "" : user.getString("nickname")) + "：", "uid", String.valueOf(message.getIntValue("uid")), "day_color", "#FF9500"));
                    parts.add(map("split_text", message.getString("message"), "uid", "", "day_color", "#333333"));
                    list.add(map("id", message.getIntValue("id"), "msg", parts));
                }
                JSONObject current = list.isEmpty() ? map("msg", new JSONArray()) : list.getJSONObject(0);
                int recordId = request.getInt("record_id", 0);
                for (Object item : list) {
                    if (((JSONObject) item).getIntValue("id") == recordId) {
                        current = (JSONObject) item;
                    }
                }
                return ok(map("desc", "喇叭消息会在这里展示", "list", list, "current_info", current));
            }
            default:
                throw new NotFound();
        }
    }

    /** Gifts to works: the gift list, who gave what, and giving (costs coins; status 32 when short). */
    private JSONObject rewards(Request request) {
        int objectType = request.getInt("object_type", 18);
        switch (request.path) {
            case "/reward/gifts": {
                JSONArray gifts = new JSONArray();
                for (JSONObject gift : store.gifts) {
                    JSONObject view = new JSONObject(true);
                    for (Map.Entry<String, Object> entry : gift.entrySet()) {
                        view.put(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                    view.put("object_type", String.valueOf(objectType));
                    gifts.add(view);
                }
                return ok(map("gifts", gifts, "note", "礼物所得豆子归作者所有"));
            }
            case "/reward/reward_records": {
                int objectId = request.getInt("object_id", 0);
                // a novel's givers, or a post's (object types 42, 43), as /reward/send records them
                boolean post = objectType == 42 || objectType == 43;
                JSONObject novel = post ? store.journal(objectId) : store.novel(objectId);
                if (novel == null) {
                    return fail(404, "作品不存在");
                }
                JSONArray records = new JSONArray();
                int mine = 0;
                int mineCount = 0;
                Map<Integer, Integer> coinsByGiver = new java.util.HashMap<>();
                for (int i = store.rewardRecords.size() - 1; i >= 0; i--) {
                    JSONObject record = store.rewardRecords.get(i);
                    if (record.getIntValue("object_id") == objectId && record.getIntValue("object_type") == objectType) {
                        records.add(rewardRecordView(record, records.size() + 1));
                        coinsByGiver.merge(record.getIntValue("from_user_id"), record.getIntValue("coins"), Integer::sum);
                        if (record.getIntValue("from_user_id") == request.uid) {
                            mine += record.getIntValue("coins");
                            mineCount += record.getIntValue("count");
                        }
                    }
                }
                JSONObject object = post ? journalView(novel) : novelView(novel);
                object.put("object_type", objectType);
                JSONObject answer = map("reward_records", records, "object", object);
                if (request.uid > 0) {
                    // the reader's own giving as UserGiftRecordBean reads it; rank 0 = not given yet
                    int rank = 0;
                    if (mine > 0) {
                        rank = 1;
                        for (int coins : coinsByGiver.values()) {
                            rank += coins > mine ? 1 : 0;
                        }
                    }
                    answer.put("mine", map("coins", String.valueOf(mine), "count", String.valueOf(mineCount), "rank", String.valueOf(rank),
                            "from_user", userView(store.user(request.uid))));
                }
                return ok(answer);
            }
            case "/reward/send": {
                if (request.uid == 0) {
                    return needLogin();
                }
                // a novel, or a post (object types 42, 43) whose author gets the gift
                boolean post = objectType == 42 || objectType == 43;
                JSONObject novel = post ? store.journal(request.getInt("object_id", 0)) : store.novel(request.getInt("object_id", 0));
                JSONObject gift = store.gift(request.getInt("gift_id", 0));
                if (novel == null || gift == null) {
                    return fail(404, "作品或礼物不存在");
                }
                int count = Math.max(1, request.getInt("num", 1));
                int coins = gift.getIntValue("coins") * count;
                JSONObject user = store.user(request.uid);
                if (user.getIntValue("coin") < coins) {
                    return fail(32, "豆子不足，请充值");
                }
                user.put("coin", user.getIntValue("coin") - coins);
                JSONObject record = map("id", store.newId(), "from_user_id", request.uid, "to_user_id", novel.getIntValue(post ? "uid" : "author_uid"),
                        "object_id", novel.getIntValue("id"), "object_type", objectType, "gift_id", gift.getIntValue("id"),
                        "count", count, "coins", coins, "time", Store.now());
                store.rewardRecords.add(record);
                return ok(map("message", "送出" + count + "个" + gift.getString("name"), "reward_record", map("coins", coins)));
            }
            default:
                throw new NotFound();
        }
    }

    private JSONObject rewardRecordView(JSONObject record, int rank) {
        JSONObject gift = store.gift(record.getIntValue("gift_id"));
        return map("id", String.valueOf(record.getIntValue("id")), "rank", String.valueOf(rank),
                "from_user_id", String.valueOf(record.getIntValue("from_user_id")), "to_user_id", String.valueOf(record.getIntValue("to_user_id")),
                "object_id", String.valueOf(record.getIntValue("object_id")), "object_type", String.valueOf(record.getIntValue("object_type")),
                "gift_id", String.valueOf(record.getIntValue("gift_id")), "count", String.valueOf(record.getIntValue("count")),
                "coins", String.valueOf(record.getIntValue("coins")), "created_at", String.valueOf(record.getLongValue("time")),
                "gift", gift, "from_user", userView(store.user(record.getIntValue("from_user_id"))),
                "to_user", userView(store.user(record.getIntValue("to_user_id"))));
    }

    /** Following tags by name; the followed tags, and the tags of works the user wrote or commented on. */
    /** tags/search (AddTagTosActivity): the tags whose name holds the typed text, as {tags}. */
    private JSONObject tagSearch(Request request) {
        String name = request.get("name", "").trim();
        JSONArray tags = new JSONArray();
        for (JSONObject tag : store.tags) {
            if (!name.isEmpty() && tag.getString("name").contains(name)) {
                tags.add(map("id", tag.getIntValue("id"), "name", tag.getString("name")));
            }
        }
        return ok(map("tags", tags, "last", ""));
    }

    private JSONObject tagFollowing(Request request) {
        if (request.path.equals("/tags/one")) {
            for (JSONObject tag : store.tags) {
                if (String.valueOf(tag.getIntValue("id")).equals(request.get("id")) || tag.getString("name").equals(request.get("name"))) {
                    return ok(map("tag", cpView(tag, request.uid)));
                }
            }
            return fail(404, "标签不存在");
        }
        if (request.uid == 0) {
            return needLogin();
        }
        String path = request.path;
        if (path.equals("/tags/follow") || path.equals("/tags/unfollow")) {
            String name = request.get("name", "").trim();
            if (name.isEmpty()) {
                return fail(1, "请填写标签");
            }
            String key = request.uid + ":" + tagId(name);
            if (path.endsWith("unfollow")) {
                store.tagFollows.remove(key);
            } else {
                store.tagFollows.add(key);
            }
            return ok(map("res", true));
        }
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject tag : store.tags) {
            int id = tag.getIntValue("id");
            boolean wanted;
            if (path.equals("/tags/mine")) {
                wanted = store.tagFollows.contains(request.uid + ":" + id);
            } else if (path.equals("/tags/participated")) {
                wanted = false;
                for (JSONObject novel : store.novels) {
                    boolean took = novel.getIntValue("author_uid") == request.uid;
                    for (JSONObject comment : store.commentsOn(18, novel.getIntValue("id"))) {
                        took |= comment.getIntValue("uid") == request.uid;
                    }
                    wanted |= took && novel.getJSONArray("tag_ids").contains(id);
                }
            } else {
                throw new NotFound();
            }
            if (wanted) {
                all.add(cpView(tag, request.uid));
            }
        }
        int last = request.getInt("last", 0);
        List<JSONObject> list = page(all, last, request.getInt("size", 20));
        return ok(map("tags", list, "last", String.valueOf(last + list.size())));
    }

    /**
     * CPs (pairings: tags of type_id 18) and their pages: follow/unfollow (shared with tag follows), mine, hot, search,
     * saveSearch, the rank categories and lists, banners, the hot-CP block, CP library and a CP's journals.
     */
    private JSONObject cps(Request request) {
        String path = request.path;
        List<JSONObject> cps = new ArrayList<>();
        for (JSONObject tag : store.tags) {
            if (tag.getIntValue("type_id") == 18 && (!path.equals("/cps/search") || tag.getString("name").contains(request.get("name", "")))
                    && (!path.equals("/cps/mine") || store.tagFollows.contains(request.getInt("user_id", request.uid) + ":" + tag.getIntValue("id")))) {
                cps.add(cpView(tag, request.uid));
            }
        }
        cps = sorted(cps, "following_count");
        int last = request.getInt("last", 0);
        switch (path) {
            case "/cps/follow":
            case "/cps/unfollow":
            case "/cps/savesearch":
                if (request.uid == 0) {
                    return needLogin();
                }
                if (path.equals("/cps/follow")) {
                    store.tagFollows.add(request.uid + ":" + request.getInt("id", 0));
                } else if (path.equals("/cps/unfollow")) {
                    store.tagFollows.remove(request.uid + ":" + request.getInt("id", 0));
                }
                return ok(map("res", true));
            case "/cps/mine":
            case "/cps/hot":
            case "/cps/search":
            case "/topics/cp_info": {
                List<JSONObject> list = page(cps, last, request.getInt("size", 20));
                return ok(map("cps", list, "list", list, "items", list, "last", String.valueOf(last + list.size())));
            }
            case "/cp/category":
                return ok(map("items", java.util.Collections.singletonList(map("name", "CP人气榜", "url", API_HOST + "/index.php/cp/rank?"))));
            case "/cp/rank":
                return ok(map("top", sorted(cps, "flower_count")));
            case "/cp/banner": {
                JSONArray carousels = new JSONArray();
                for (JSONObject banner : store.banners) {
                    if ("cp.banner".equals(banner.getString("place"))) {
                        carousels.add(bannerView(banner));
                    }
                }
                return ok(map("carousels", carousels));
            }
            case "/cp/cp_data":
                return ok(null);
            case "/journals/topic": {
                // posts (journals) under a CP: the store holds none
                return ok(map("journals", new JSONArray(), "last", String.valueOf(last)));
            }
            default:
                throw new NotFound();
        }
    }

    private JSONObject cpView(JSONObject tag, int viewer) {
        int id = tag.getIntValue("id");
        int uses = 0;
        int flowers = 0;
        for (JSONObject novel : store.novels) {
            if (novel.getJSONArray("tag_ids").contains(id)) {
                uses++;
                flowers += store.flowerCount(18, novel.getIntValue("id"));
            }
        }
        int followers = 0;
        for (String follow : store.tagFollows) {
            if (follow.endsWith(":" + id)) {
                followers++;
            }
        }
        return map("id", String.valueOf(id), "name", tag.getString("name"), "icon", "", "type_id", String.valueOf(tag.getIntValue("type_id")),
                "object_type", "38", "count", String.valueOf(uses),
                "flower_count", String.valueOf(flowers), "rank", "0", "trend", "0",
                "following", store.tagFollows.contains(viewer + ":" + id) ? "1" : "0", "following_count", String.valueOf(followers));
    }

    // ---- the douhua half: {code, message, data}, code 0 = success (com.welrara.base ResultCode) ----

    private static JSONObject douhuaOk(Object data) {
        JSONObject answer = new JSONObject(true);
        answer.put("code", 0);
        answer.put("message", "");
        answer.put("data", data == null ? new JSONObject() : data);
        return answer;
    }

    private static JSONObject douhuaFail(int code, String message) {
        JSONObject answer = new JSONObject(true);
        answer.put("code", code);
        answer.put("message", message);
        answer.put("data", new JSONObject());
        return answer;
    }

    private static JSONObject affected(int count) {
        return douhuaOk(map("affected", count));
    }

    private static String douhuaTime(long seconds) {
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(new java.util.Date(seconds * 1000));
    }

    /** ResultListBean: {size, page, total, list}, pages counted from 1. */
    private static <T> JSONObject resultList(List<T> all, Request request) {
        int size = Math.max(1, request.getInt("size", 20));
        int page = Math.max(1, request.getInt("page", 1));
        return map("size", size, "page", page, "total", all.size(), "list", page(all, (page - 1) * size, size));
    }

    private JSONObject douhua(Request request) {
        String path = request.path;
        if (path.startsWith("/home/") || path.equals("/novel/search") || path.startsWith("/category/")) {
            return douhuaHome(request);
        }
        if (path.startsWith("/me/") || path.startsWith("/notify/")) {
            return douhuaMe(request);
        }
        if (path.equals("/novel/info") || path.equals("/novel/chapters") || path.equals("/novel/chapter")) {
            return douhuaNovels(request);
        }
        if (path.equals("/novel/buy") || path.equals("/novel/appreciate") || path.equals("/novel/appreciate_list")) {
            return douhuaPaying(request);
        }
        if (path.startsWith("/novel_comment/")) {
            return douhuaComments(request);
        }
        if (path.startsWith("/collect/") || path.startsWith("/record/")) {
            return douhuaShelf(request);
        }
        if (path.startsWith("/write/")) {
            return douhuaWriting(request);
        }
        if (path.equals("/upload/image")) {
            return douhuaUpload(request);
        }
        throw new NotFound();
    }

    private JSONObject douhuaUser(JSONObject user) {
        if (user == null) {
            return new JSONObject();
        }
        int uid = user.getIntValue("uid");
        int unread = 0;
        for (JSONObject notice : store.notices) {
            String key = uid + ":" + notice.getIntValue("id");
            if (!store.deletedNotices.contains(key) && !store.readNotices.contains(key)) {
                unread++;
            }
        }
        return map("id", uid, "username", user.getString("nickname"), "avatar", user.getString("head_image"),
                "invite_code", Store.inviteCode(uid), "unread_notify_count", unread, "subscribe", 0, "created_at", "",
                "vipInfo", map("is_vip", user.getIntValue("is_vip"), "end_at", ""), "balance", user.getIntValue("coin"),
                "mobile", user.getString("mobile"));
    }

    private JSONObject douhuaCategory(int categoryId) {
        for (JSONObject category : store.categories) {
            if (category.getIntValue("id") == categoryId) {
                return map("id", categoryId, "name", category.getString("title"), "parent_id", 0);
            }
        }
        return map("id", 0, "name", "", "parent_id", 0);
    }

    /** NovelBean: {id, user_id, cover, title, brief, user, tags}. */
    private JSONObject douhuaNovel(JSONObject novel) {
        JSONArray tags = new JSONArray();
        for (Object tag : tagsView(novel)) {
            JSONObject item = (JSONObject) tag;
            tags.add(map("id", item.getIntValue("id"), "name", item.getString("name"), "title", item.getString("name")));
        }
        return map("id", novel.getIntValue("id"), "user_id", novel.getIntValue("author_uid"), "cover", novel.getString("cover"),
                "title", novel.getString("title"), "brief", novel.getString("description"),
                "user", douhuaUser(store.user(novel.getIntValue("author_uid"))), "tags", tags);
    }

    /** NovelDetailBean: the novel, its category, the reader's collect state and read record. */
    private JSONObject douhuaNovelDetail(JSONObject novel, int viewer, boolean recommend) {
        int id = novel.getIntValue("id");
        JSONObject view = douhuaNovel(novel);
        JSONArray chapters = novel.getJSONArray("chapters");
        JSONObject lastChapter = chapters.isEmpty() ? null : chapters.getJSONObject(chapters.size() - 1);
        int paid = 0;
        for (Object chapter : chapters) {
            paid += ((JSONObject) chapter).getIntValue("vip");
        }
        view.putAll(map("length", length(novel), "finished", novel.getIntValue("finished"), "vip", paid > 0 ? 1 : 0,
                "price", novel.getIntValue("full_price") > 0 ? novel.getIntValue("full_price") : totalPrice(novel),
                "price_tip", paid > 0 ? "本书含付费章节" : "", "hits", novel.getIntValue("read_times"),
                "category_id", novel.getIntValue("category_id"), "chapters_count", chapters.size(),
                "novel_updated_at", douhuaTime(novel.getLongValue("update_time")), "recommend_text", novel.getString("recommend_text"),
                "created_at", douhuaTime(novel.getLongValue("update_time")), "category", douhuaCategory(novel.getIntValue("category_id")),
                "parent_category", map("id", 0, "name", "分类", "parent_id", 0),
                "is_collected", store.isFavourite(viewer, 18, id) ? 1 : 0, "vip_end_at", "",
                "appreciate_able", 1, "appreciate_list", JSON.parseArray("[1, 5, 10, 50]"),
                "last_chapter_id", lastChapter == null ? 0 : lastChapter.getIntValue("id"),
                "last_chapter_title", lastChapter == null ? "" : lastChapter.getString("title"),
                "share_url", API_HOST + "/share/novel?id=" + id, "free_times", viewer > 0 && !store.canReadAll(viewer, novel) ? store.user(viewer).getIntValue("free_times") : 0, "free_tip_title", "", "free_tip", "", "free_tip_btn_ok", ""));
        JSONObject record = viewer > 0 ? store.history(viewer).get(String.valueOf(id)) : null;
        if (record != null) {
            view.put("read_record", douhuaRecord(viewer, novel, record));
        }
        JSONArray recommended = new JSONArray();
        if (recommend) {
            for (JSONObject other : sorted(novelsOnly(false), "read_times")) {
                if (other.getIntValue("id") != id) {
                    recommended.add(douhuaNovel(other));
                }
            }
        }
        view.put("recommend_list", recommended);
        return view;
    }

    /** ReadRecordBean (NovelRecordBean adds the novel): record id = novel id. */
    private JSONObject douhuaRecord(int viewer, JSONObject novel, JSONObject record) {
        int chapterId = parseInt(String.valueOf(record.getString("section_id")));
        int index = Store.chapterIndex(novel, chapterId);
        String time = douhuaTime(parseInt(String.valueOf(record.getString("time"))));
        return map("id", novel.getIntValue("id"), "user_id", viewer, "novel_id", novel.getIntValue("id"), "chapter_id", chapterId,
                "chapter_title", index < 0 ? "" : novel.getJSONArray("chapters").getJSONObject(index).getString("title"),
                "created_at", time, "updated_at", time);
    }

    /** ChapterContentBean: a published chapter; its text only with content, and only its start when not bought. */
    private JSONObject douhuaChapter(JSONObject novel, JSONObject chapter, int viewer, boolean withContent) {
        JSONArray chapters = novel.getJSONArray("chapters");
        int index = Store.chapterIndex(novel, chapter.getIntValue("id"));
        boolean canRead = store.canRead(viewer, novel, chapter);
        String content = chapter.getString("content");
        JSONObject view = map("id", chapter.getIntValue("id"), "title", chapter.getString("title"),
                "content", !withContent ? "" : canRead || content.length() <= 60 ? content : content.substring(0, 60),
                "number", index + 1, "length", content.length(), "novel_id", novel.getIntValue("id"), "vip", chapter.getIntValue("vip"),
                "pre_chapter_id", index > 0 ? chapters.getJSONObject(index - 1).getIntValue("id") : 0,
                "next_chapter_id", index + 1 < chapters.size() ? chapters.getJSONObject(index + 1).getIntValue("id") : 0,
                "created_at", douhuaTime(novel.getLongValue("update_time")), "appreciate_able", 1, "need_pay", canRead ? 0 : 1);
        if (withContent) {
            view.put("userInfo", douhuaUser(store.user(novel.getIntValue("author_uid"))));
            view.put("novelInfo", douhuaNovelDetail(novel, viewer, false));
        }
        return view;
    }

    /** NovelNormalGson: {category_id, page, size, total, list of NovelBean}. */
    private JSONObject douhuaNovelPage(List<JSONObject> novels, int categoryId, Request request) {
        JSONObject result = resultList(novels, request);
        JSONArray list = new JSONArray();
        for (Object novel : result.getJSONArray("list")) {
            list.add(douhuaNovel((JSONObject) novel));
        }
        result.put("list", list);
        result.put("category_id", categoryId);
        return result;
    }

    private static String douhuaSort(String order) {
        // order: hits (reads), collect, updated (newest)
        if ("collect".equals(order) || "collect_times".equals(order)) {
            return "collect_times";
        }
        return "hits".equals(order) || "read_times".equals(order) ? "read_times" : "update_time";
    }

    /** Home: banners, the card list (HomeAdapter card types 1-7), its "more" and "change" URLs, search, categories. */
    private JSONObject douhuaHome(Request request) {
        switch (request.path) {
            case "/home/banner":
            case "/home/splash": {
                JSONArray list = new JSONArray();
                for (JSONObject banner : store.banners) {
                    // the splash is an advert slot: none here
                    if (request.path.equals("/home/banner") && "home.novel".equals(banner.getString("place"))) {
                        list.add(douhuaBanner(banner));
                    }
                }
                return douhuaOk(map("list", list));
            }
            case "/home/list": {
                JSONArray cards = new JSONArray();
                JSONArray special = new JSONArray();
                for (JSONObject novel : page(sorted(novelsOnly(false), "read_times"), 0, 4)) {
                    special.add(douhuaNovel(novel));
                }
                cards.add(map("type", 1, "title", "编辑推荐", "more_url", "", "list", special));
                JSONArray banners = new JSONArray();
                for (JSONObject banner : store.banners) {
                    if ("select.index".equals(banner.getString("place"))) {
                        banners.add(douhuaBanner(banner));
                    }
                }
                cards.add(map("type", 4, "title", "", "more_url", "", "list", banners));
                JSONArray latest = new JSONArray();
                for (JSONObject novel : page(sorted(novelsOnly(false), "update_time"), 0, 6)) {
                    latest.add(douhuaNovel(novel));
                }
                cards.add(map("type", 2, "title", "最近更新", "more_url", "home/more?order=updated", "list", latest));
                cards.add(map("type", 3, "title", "热门标签", "more_url", "home/tags?page=2", "list", douhuaTags(1)));
                JSONArray ranks = new JSONArray();
                for (JSONObject rank : page(store.ranks, 0, 2)) {
                    JSONArray ranked = new JSONArray();
                    for (JSONObject novel : page(sorted(novelsOnly(false), rank.getString("sort")), 0, 5)) {
                        JSONObject item = douhuaNovel(novel);
                        item.put("category_id", rank.getIntValue("id"));
                        item.put("category", map("id", rank.getIntValue("id"), "name", rank.getString("title"), "title", rank.getString("title")));
                        ranked.add(item);
                    }
                    ranks.add(map("title", rank.getString("title"), "list", ranked));
                }
                cards.add(map("type", 5, "title", "排行榜", "more_url", "", "list", ranks));
                JSONArray broadcasts = new JSONArray();
                for (JSONObject notice : store.notices) {
                    broadcasts.add(map("title", notice.getString("msg"),
                            "url", notice.getIntValue("object_id") > 0 ? API_HOST + "/novel/info?id=" + notice.getIntValue("object_id") : ""));
                }
                cards.add(map("type", 7, "title", "公告", "more_url", "", "list", broadcasts));
                JSONArray more = new JSONArray();
                for (JSONObject novel : page(sorted(novelsOnly(false), "read_times"), 0, 10)) {
                    more.add(douhuaNovel(novel));
                }
                // its pull-up (HomePresenter, pages counted from 0) continues after the card's own items
                cards.add(map("type", 6, "title", "猜你喜欢", "more_url", "home/more?order=hits&after=" + more.size(), "list", more));
                return douhuaOk(map("list", cards));
            }
            case "/home/more": {
                List<JSONObject> all = sorted(novelsOnly(false), douhuaSort(request.get("order", "")));
                if (request.get("after") == null) {
                    return douhuaOk(douhuaNovelPage(all, 0, request));
                }
                // the 猜你喜欢 card's more: page 0 is the first page after the card's items
                int size = Math.max(1, request.getInt("size", 20));
                int page = Math.max(0, request.getInt("page", 0));
                JSONArray list = new JSONArray();
                for (JSONObject novel : page(all, request.getInt("after", 0) + page * size, size)) {
                    list.add(douhuaNovel(novel));
                }
                return douhuaOk(map("size", size, "page", page, "total", all.size(), "list", list, "category_id", 0));
            }
            case "/home/new_books":
                return douhuaOk(douhuaNovelPage(sorted(novelsOnly(false), "update_time"), 0, request));
            case "/home/rank": {
                // category_id: the rank list (data.json ranks, RankNovelBean: 1 reads, 2 collects)
                for (JSONObject rank : store.ranks) {
                    if (rank.getIntValue("id") == request.getInt("category_id", 0)) {
                        return douhuaOk(douhuaNovelPage(sorted(novelsOnly(false), rank.getString("sort")), 0, request));
                    }
                }
                return douhuaFail(30, "排行榜不存在");
            }
            case "/home/tags":
                return douhuaOk(map("list", douhuaTags(request.getInt("page", 1))));
            case "/home/search_hots":
                return douhuaOk(map("list", store.hotKeywords));
            case "/novel/search": {
                String keyword = request.get("key", "").trim().toLowerCase();
                List<JSONObject> found = new ArrayList<>();
                for (JSONObject novel : sorted(store.novels, douhuaSort(request.get("order", "")))) {
                    JSONObject author = store.user(novel.getIntValue("author_uid"));
                    String text = (novel.getString("title") + " " + novel.getString("description") + " " + tagNames(novel) + " "
                            + (author == null ? "" : author.getString("nickname"))).toLowerCase();
                    if (keyword.isEmpty() || text.contains(keyword)) {
                        found.add(novel);
                    }
                }
                return douhuaOk(douhuaNovelPage(found, 0, request));
            }
            case "/category/novels": {
                int categoryId = request.getInt("category_id", 0);
                List<JSONObject> found = new ArrayList<>();
                for (JSONObject novel : sorted(novelsOnly(false), douhuaSort(request.get("order", "")))) {
                    if (categoryId == 0 || novel.getIntValue("category_id") == categoryId) {
                        found.add(novel);
                    }
                }
                return douhuaOk(douhuaNovelPage(found, categoryId, request));
            }
            case "/category/list": {
                JSONArray categories = new JSONArray();
                for (JSONObject category : store.categories) {
                    categories.add(douhuaCategory(category.getIntValue("id")));
                }
                List<JSONObject> groups = new ArrayList<>();
                groups.add(map("id", 0, "name", "分类", "subCategorys", categories));
                return douhuaOk(resultList(groups, request));
            }
            default:
                throw new NotFound();
        }
    }

    /** BannerBean of a novel: object_type 1, which clickBanner opens as the novel's detail. */
    private static JSONObject douhuaBanner(JSONObject banner) {
        return map("object_id", banner.getIntValue("object_id"), "image", banner.getString("image"), "object_type", 1,
                "url", API_HOST + "/novel/info?id=" + banner.getIntValue("object_id"));
    }

    /** Tags by page of four, wrapping round ("换一换"). */
    private JSONArray douhuaTags(int page) {
        JSONArray list = new JSONArray();
        int count = Math.min(4, store.tags.size());
        for (int i = 0; i < count; i++) {
            JSONObject tag = store.tags.get(((Math.max(1, page) - 1) * count + i) % store.tags.size());
            list.add(map("id", tag.getIntValue("id"), "name", tag.getString("name"), "title", tag.getString("name")));
        }
        return list;
    }

    /** Me: account, wallet, banners, notices, profile changes, invitation code. */
    private JSONObject douhuaMe(Request request) {
        if (request.path.equals("/me/banner")) {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject banner : store.banners) {
                if ("vip.block".equals(banner.getString("place"))) {
                    list.add(map("cover", banner.getString("image"), "url", API_HOST + "/novel/info?id=" + banner.getIntValue("object_id")));
                }
            }
            return douhuaOk(resultList(list, request));
        }
        if (request.uid == 0) {
            return douhuaFail(2, "请先登录");
        }
        JSONObject user = store.user(request.uid);
        switch (request.path) {
            case "/me/info":
                return douhuaOk(douhuaUser(user));
            case "/me/wallet": {
                int invited = 0;
                for (JSONObject other : store.users) {
                    if (other.getIntValue("invited_by") == request.uid) {
                        invited++;
                    }
                }
                return douhuaOk(map("user_id", request.uid, "balance", user.getIntValue("coin"), "invitedCount", invited, "userInfo", douhuaUser(user)));
            }
            case "/me/update": {
                String name = request.get("username", "").trim();
                String avatar = request.get("avatar", "").trim();
                if (name.isEmpty() && avatar.isEmpty()) {
                    return douhuaFail(21, "参数错误");
                }
                if (!name.isEmpty()) {
                    user.put("nickname", name);
                }
                if (!avatar.isEmpty()) {
                    user.put("head_image", avatar);
                }
                return affected(1);
            }
            case "/me/invite_code": {
                JSONObject failure = acceptInvitation(request, request.get("invite_code", ""));
                return failure == null ? affected(1) : douhuaFail(failure.getIntValue("code"), failure.getString("message"));
            }
            case "/me/invite_users": {
                // whom the user invited (son_id 0), or whom one of those invited (son_id: that user)
                int inviter = request.getInt("son_id", 0) > 0 ? request.getInt("son_id", 0) : request.uid;
                JSONObject son = store.user(inviter);
                if (son == null || (inviter != request.uid && son.getIntValue("invited_by") != request.uid)) {
                    return douhuaFail(30, "用户不存在");
                }
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject invited : store.users) {
                    if (invited.getIntValue("invited_by") == inviter) {
                        int sons = 0;
                        for (JSONObject other : store.users) {
                            sons += other.getIntValue("invited_by") == invited.getIntValue("uid") ? 1 : 0;
                        }
                        list.add(map("id", invited.getIntValue("uid"), "username", invited.getString("nickname"), "son_count", sons,
                                "avatar", invited.getString("head_image"), "created_at", ""));
                    }
                }
                return douhuaOk(resultList(list, request));
            }
            case "/notify/list": {
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject notice : store.notices) {
                    String key = request.uid + ":" + notice.getIntValue("id");
                    if (!store.deletedNotices.contains(key)) {
                        // the list shows it: read from now on
                        list.add(map("id", notice.getIntValue("id"), "title", "通知", "content", notice.getString("msg"),
                                "is_read", store.readNotices.add(key) ? 0 : 1,
                                "created_at", "", "object_type", notice.getIntValue("object_id") > 0 ? 2 : 0,
                                "object_id", notice.getIntValue("object_id"), "url", ""));
                    }
                }
                return douhuaOk(resultList(list, request));
            }
            case "/notify/delete":
                return affected(store.deletedNotices.add(request.uid + ":" + request.getInt("id", 0)) ? 1 : 0);
            default:
                throw new NotFound();
        }
    }

    /** Reading: novel detail, its chapter list (order 1: newest first), one chapter. */
    private JSONObject douhuaNovels(Request request) {
        int id = request.getInt("id", 0);
        if (request.path.equals("/novel/chapter")) {
            JSONObject novel = store.novelOfChapter(id);
            if (novel == null) {
                return douhuaFail(30, "章节不存在");
            }
            return douhuaOk(douhuaChapter(novel, novel.getJSONArray("chapters").getJSONObject(Store.chapterIndex(novel, id)), request.uid, true));
        }
        JSONObject novel = store.novel(id);
        if (novel == null) {
            return douhuaFail(30, "作品不存在");
        }
        if (request.path.equals("/novel/info")) {
            return douhuaOk(douhuaNovelDetail(novel, request.uid, request.getInt("recommend", 0) == 1));
        }
        List<JSONObject> chapters = new ArrayList<>();
        for (Object chapter : novel.getJSONArray("chapters")) {
            chapters.add(douhuaChapter(novel, (JSONObject) chapter, request.uid, false));
        }
        if (request.getInt("order", 0) == 1) {
            java.util.Collections.reverse(chapters);
        }
        JSONObject result = resultList(chapters, request);
        result.put("novel_id", id);
        result.put("order", request.getInt("order", 0));
        result.put("novelInfo", douhuaNovelDetail(novel, request.uid, false));
        return douhuaOk(result);
    }

    /** Buying a book (an unpaid order, code 60 until markPaid) and appreciating its author (coins; code 60 when short). */
    private JSONObject douhuaPaying(Request request) {
        int novelId = request.getInt("novel_id", 0);
        JSONObject novel = store.novel(novelId);
        if (novel == null) {
            return douhuaFail(30, "作品不存在");
        }
        if (request.path.equals("/novel/appreciate_list")) {
            List<JSONObject> list = new ArrayList<>();
            for (int i = store.appreciations.size() - 1; i >= 0; i--) {
                JSONObject appreciation = store.appreciations.get(i);
                if (appreciation.getIntValue("novel_id") == novelId) {
                    list.add(map("id", appreciation.getIntValue("id"), "novel_id", novelId, "amount", String.valueOf(appreciation.getIntValue("amount")),
                            "created_at", douhuaTime(appreciation.getLongValue("time")), "user", douhuaUser(store.user(appreciation.getIntValue("uid")))));
                }
            }
            return douhuaOk(resultList(list, request));
        }
        if (request.uid == 0) {
            return douhuaFail(2, "请先登录");
        }
        JSONObject user = store.user(request.uid);
        if (request.path.equals("/novel/appreciate")) {
            int amount = request.getInt("amount", 0);
            if (amount <= 0) {
                return douhuaFail(21, "参数错误");
            }
            if (user.getIntValue("coin") < amount) {
                return douhuaFail(60, "余额不足");
            }
            user.put("coin", user.getIntValue("coin") - amount);
            store.appreciations.add(map("id", store.newId(), "novel_id", novelId, "uid", request.uid, "amount", amount, "time", Store.now()));
            return affected(1);
        }
        if (store.canReadAll(request.uid, novel)) {
            return douhuaFail(123, "已购买");
        }
        // 免费阅读: one of the reader's free reads opens the whole book
        if (request.getInt("free", 0) == 1 && user.getIntValue("free_times") > 0) {
            user.put("free_times", user.getIntValue("free_times") - 1);
            store.purchases.add(request.uid + ":novel:" + novelId);
            return affected(1);
        }
        int price = novel.getIntValue("full_price") > 0 ? novel.getIntValue("full_price") : totalPrice(novel);
        int orderId = store.newId();
        store.orders.add(map("order_id", orderId, "uid", request.uid, "kind", "novel", "object_id", novelId, "price", price,
                "paid", false, "time", Store.now()));
        return douhuaFail(60, "余额不足，请充值");
    }

    /** Comments on novels: list (hot: by likes), send, replies, like, top (the novel's author), delete, one comment. */
    private JSONObject douhuaComments(Request request) {
        String path = request.path;
        if (path.equals("/novel_comment/list")) {
            int novelId = request.getInt("novel_id", 0);
            List<JSONObject> all = new ArrayList<>();
            for (JSONObject comment : store.commentsOn(18, novelId)) {
                if (comment.getIntValue("reply_to") == 0) {
                    all.add(comment);
                }
            }
            if (request.getInt("hot", 0) == 1) {
                all.sort(Comparator.comparingInt((JSONObject comment) -> comment.getIntValue("like_times")).reversed());
            }
            all.sort(Comparator.comparingInt((JSONObject comment) -> comment.getIntValue("top")).reversed());
            JSONObject result = resultList(all, request);
            JSONArray list = new JSONArray();
            for (Object comment : result.getJSONArray("list")) {
                list.add(douhuaComment((JSONObject) comment, request.uid));
            }
            result.put("list", list);
            return douhuaOk(result);
        }
        if (path.equals("/novel_comment/replies")) {
            return douhuaOk(resultList(douhuaReplies(request.getInt("comment_id", 0), request.uid), request));
        }
        if (path.equals("/novel_comment/info")) {
            JSONObject comment = store.comment(request.getInt("id", 0));
            if (comment == null) {
                return douhuaFail(30, "评论不存在");
            }
            return douhuaOk(map("id", comment.getIntValue("id"), "comment", douhuaComment(comment, request.uid)));
        }
        if (request.uid == 0) {
            return douhuaFail(2, "请先登录");
        }
        switch (path) {
            case "/novel_comment/send": {
                String content = request.get("content", "").trim();
                int novelId = request.getInt("novel_id", 0);
                if (content.isEmpty() || store.novel(novelId) == null) {
                    return douhuaFail(21, "参数错误");
                }
                store.comments.add(map("id", store.newId(), "topic_id", novelId, "target_type", 18, "uid", request.uid, "content", content,
                        "time", Store.now(), "like_times", 0, "reply_to", 0, "chapter_id", request.getInt("chapter_id", 0)));
                return affected(1);
            }
            case "/novel_comment/reply": {
                String content = request.get("content", "").trim();
                JSONObject comment = store.comment(request.getInt("comment_id", 0));
                if (content.isEmpty() || comment == null) {
                    return douhuaFail(21, "参数错误");
                }
                JSONObject repliedTo = store.comment(request.getInt("replies_id", 0));
                store.comments.add(map("id", store.newId(), "topic_id", comment.getIntValue("topic_id"), "target_type", Store.targetType(comment),
                        "uid", request.uid, "content", content, "time", Store.now(), "like_times", 0, "reply_to", comment.getIntValue("id"),
                        "to_reply_id", repliedTo == null ? 0 : repliedTo.getIntValue("id"),
                        "to_uid", repliedTo == null ? comment.getIntValue("uid") : repliedTo.getIntValue("uid")));
                return affected(1);
            }
            case "/novel_comment/like":
            case "/novel_comment/unlike": {
                JSONObject comment = store.comment(request.getInt("comment_id", 0));
                if (comment == null) {
                    return douhuaFail(30, "评论不存在");
                }
                String key = request.uid + ":" + comment.getIntValue("id");
                boolean changed = path.endsWith("/like") ? store.commentLikes.add(key) : store.commentLikes.remove(key);
                if (changed) {
                    comment.put("like_times", comment.getIntValue("like_times") + (path.endsWith("/like") ? 1 : -1));
                }
                return douhuaOk(map("affected", changed));
            }
            case "/novel_comment/top":
            case "/novel_comment/untop": {
                JSONObject comment = store.comment(request.getInt("id", 0));
                JSONObject novel = comment == null ? null : store.novel(comment.getIntValue("topic_id"));
                if (novel == null || novel.getIntValue("author_uid") != request.uid) {
                    return douhuaFail(30, "只有作者可以置顶");
                }
                boolean top = path.endsWith("/top");
                if (top) {
                    int topped = 0;
                    for (JSONObject other : store.commentsOn(18, novel.getIntValue("id"))) {
                        topped += other.getIntValue("top");
                    }
                    if (topped >= 3 && comment.getIntValue("top") == 0) {
                        return douhuaFail(100, "置顶评论已达上限");
                    }
                }
                comment.put("top", top ? 1 : 0);
                return affected(1);
            }
            case "/novel_comment/delete": {
                int repliesId = request.getInt("replies_id", 0);
                JSONObject comment = store.comment(repliesId > 0 ? repliesId : request.getInt("comment_id", 0));
                JSONObject novel = comment == null ? null : store.novel(comment.getIntValue("topic_id"));
                if (comment == null || (comment.getIntValue("uid") != request.uid && (novel == null || novel.getIntValue("author_uid") != request.uid))) {
                    return douhuaFail(30, "评论不存在");
                }
                int id = comment.getIntValue("id");
                store.comments.removeIf(item -> item.getIntValue("id") == id || item.getIntValue("reply_to") == id);
                return affected(1);
            }
            default:
                throw new NotFound();
        }
    }

    /** NovelCommentBean, with its first three replies. */
    private JSONObject douhuaComment(JSONObject comment, int viewer) {
        int id = comment.getIntValue("id");
        JSONObject novel = store.novel(comment.getIntValue("topic_id"));
        List<JSONObject> replies = douhuaReplies(id, viewer);
        String time = douhuaTime(comment.getLongValue("time"));
        return map("id", id, "user_id", comment.getIntValue("uid"), "novel_id", comment.getIntValue("topic_id"),
                "chapter_id", comment.getIntValue("chapter_id"), "status", 1, "content", comment.getString("content"),
                "praise_times", comment.getIntValue("like_times"), "top", comment.getIntValue("top"),
                "author", novel != null && novel.getIntValue("author_uid") == comment.getIntValue("uid") ? 1 : 0,
                "repliesCount", replies.size(), "liked", viewer > 0 && store.commentLikes.contains(viewer + ":" + id) ? 1 : 0,
                "self", viewer > 0 && comment.getIntValue("uid") == viewer ? 1 : 0, "user", douhuaUser(store.user(comment.getIntValue("uid"))),
                "created_at", time, "updated_at", time, "topReplies", page(replies, 0, 3));
    }

    /** NovelCommentReplyBean list of a comment, oldest first. */
    private List<JSONObject> douhuaReplies(int commentId, int viewer) {
        JSONObject comment = store.comment(commentId);
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject reply : store.comments) {
            if (comment != null && reply.getIntValue("reply_to") == commentId) {
                int toUid = reply.containsKey("to_uid") ? reply.getIntValue("to_uid") : comment.getIntValue("uid");
                list.add(map("id", reply.getIntValue("id"), "user_id", reply.getIntValue("uid"), "replies_id", reply.getIntValue("to_reply_id"),
                        "to_user_id", toUid, "self", viewer > 0 && reply.getIntValue("uid") == viewer ? 1 : 0,
                        "user", douhuaUser(store.user(reply.getIntValue("uid"))), "to_user", douhuaUser(store.user(toUid)),
                        "content", reply.getString("content"), "created_at", douhuaTime(reply.getLongValue("time"))));
            }
        }
        return list;
    }

    /** The bookshelf (collect/...) and read records (record/...), shared with the doufu favourites and read history. */
    private JSONObject douhuaShelf(Request request) {
        if (request.uid == 0) {
            return douhuaFail(2, "请先登录");
        }
        java.util.LinkedHashMap<String, JSONObject> history = store.history(request.uid);
        switch (request.path) {
            case "/collect/list": {
                List<JSONObject> list = new ArrayList<>();
                for (String favourite : store.favourites) {
                    String[] parts = favourite.split(":");
                    JSONObject novel = parts[1].equals("18") ? store.novel(Integer.parseInt(parts[2])) : null;
                    if (Integer.parseInt(parts[0]) != request.uid || novel == null) {
                        continue;
                    }
                    JSONObject record = history.get(parts[2]);
                    boolean read = record != null && parseInt(String.valueOf(record.getString("time"))) >= novel.getLongValue("update_time");
                    list.add(map("id", novel.getIntValue("id"), "novel_id", novel.getIntValue("id"), "red", read ? 0 : 1,
                            "created_at", douhuaTime(novel.getLongValue("update_time")), "updated_at", douhuaTime(novel.getLongValue("update_time")),
                            "novel", douhuaNovelDetail(novel, request.uid, false)));
                }
                return douhuaOk(resultList(list, request));
            }
            case "/collect/add":
            case "/collect/cancel": {
                JSONObject novel = store.novel(request.getInt("novel_id", 0));
                if (novel == null) {
                    return douhuaFail(30, "作品不存在");
                }
                String key = request.uid + ":18:" + novel.getIntValue("id");
                boolean add = request.path.endsWith("add");
                if (add && store.favourites.contains(key)) {
                    return douhuaFail(40, "已经收藏");
                }
                boolean changed = add ? store.favourites.add(key) : store.favourites.remove(key);
                if (changed) {
                    novel.put("collect_times", novel.getIntValue("collect_times") + (add ? 1 : -1));
                }
                return affected(changed ? 1 : 0);
            }
            case "/record/list": {
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject record : history.values()) {
                    JSONObject novel = store.novel(parseInt(String.valueOf(record.getString("novel_id"))));
                    if (novel != null) {
                        JSONObject view = douhuaRecord(request.uid, novel, record);
                        view.put("novel", douhuaNovelDetail(novel, request.uid, false));
                        list.add(0, view);
                    }
                }
                return douhuaOk(resultList(list, request));
            }
            case "/record/add": {
                int chapterId = request.getInt("chapter_id", 0);
                JSONObject novel = store.novelOfChapter(chapterId);
                if (novel == null) {
                    return douhuaFail(30, "章节不存在");
                }
                String novelId = String.valueOf(novel.getIntValue("id"));
                JSONObject record = map("novel_id", novelId, "section_id", String.valueOf(chapterId), "position", 0,
                        "name", novel.getString("title"), "img_url", novel.getString("cover"), "progress", "",
                        "all_num", novel.getJSONArray("chapters").size(), "type", 0, "time", String.valueOf(Store.now()));
                history.remove(novelId);
                history.put(novelId, record);
                return affected(1);
            }
            case "/record/delete":
                return affected(history.remove(String.valueOf(request.getInt("id", 0))) == null ? 0 : 1);
            default:
                throw new NotFound();
        }
    }

    /** Upload of a cover (multipart part cover_file): kept in memory, shown at the upload image host. */
    private JSONObject douhuaUpload(Request request) {
        if (request.uid == 0) {
            return douhuaFail(2, "请先登录");
        }
        if (request.files.isEmpty()) {
            return douhuaFail(21, "缺少文件");
        }
        byte[] file = request.files.values().iterator().next();
        if (file.length > 5 * 1024 * 1024) {
            return douhuaFail(24, "上传文件太大");
        }
        String key;
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("SHA-384").digest(file)) {
                hex.append(String.format("%02x", b));
            }
            key = hex + ".png";
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        store.uploads.put(key, file);
        return douhuaOk(map("url", UPLOAD_IMAGE_HOST + key));
    }

    /** Writing in douhua: the author's novels, and chapters as published (chapters), unsubmitted (drafts) or deleted (bin). */
    private JSONObject douhuaWriting(Request request) {
        if (request.uid == 0) {
            return douhuaFail(2, "请先登录");
        }
        String path = request.path;
        if (path.equals("/write/novel/create")) {
            String title = request.get("title", "").trim();
            if (title.isEmpty()) {
                return douhuaFail(21, "请填写作品名");
            }
            for (JSONObject novel : store.novels) {
                if (novel.getString("title").equals(title)) {
                    return douhuaFail(28, "标题重复");
                }
            }
            JSONObject novel = map("id", store.newId(), "title", title, "author_uid", request.uid, "sexType", 1,
                    "category_id", request.getInt("category_id", 0), "tag_ids", new JSONArray(), "finished", 0, "is_vip", 0, "single_page", 0,
                    "description", "", "recommend_text", "", "cover", "", "read_times", 0, "collect_times", 0, "update_time", Store.now(),
                    "full_price", 0, "chapters", new JSONArray(), "unsubmitted", new JSONArray(), "bin", new JSONArray());
            setDouhuaTags(novel, request.get("tags"));
            store.novels.add(novel);
            return douhuaOk(map("novel_id", novel.getIntValue("id")));
        }
        if (path.equals("/write/novel/list")) {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject novel : sorted(store.novels, "update_time")) {
                if (novel.getIntValue("author_uid") == request.uid) {
                    list.add(myNovel(novel));
                }
            }
            return douhuaOk(resultList(list, request));
        }
        if (path.startsWith("/write/novel/")) {
            JSONObject novel = store.novel(request.getInt("id", 0));
            if (novel == null || novel.getIntValue("author_uid") != request.uid) {
                return douhuaFail(30, "作品不存在");
            }
            switch (path) {
                case "/write/novel/info":
                    return douhuaOk(myNovel(novel));
                case "/write/novel/update":
                    putIfGiven(request, novel, "title", "title");
                    putIfGiven(request, novel, "brief", "description");
                    putIfGiven(request, novel, "cover", "cover");
                    putIfGiven(request, novel, "recommend_text", "recommend_text");
                    if (request.get("category_id") != null) {
                        novel.put("category_id", request.getInt("category_id", 0));
                    }
                    if (request.get("finished") != null) {
                        novel.put("finished", request.getInt("finished", 0));
                    }
                    if (request.get("tags") != null) {
                        setDouhuaTags(novel, request.get("tags"));
                    }
                    novel.put("update_time", Store.now());
                    return affected(1);
                case "/write/novel/delete":
                    store.novels.remove(novel);
                    return affected(1);
                default:
                    throw new NotFound();
            }
        }
        if (path.equals("/write/chapter/list")) {
            JSONObject novel = store.novel(request.getInt("novel_id", 0));
            if (novel == null || novel.getIntValue("author_uid") != request.uid) {
                return douhuaFail(30, "作品不存在");
            }
            // filter: 1 drafts, 2 published chapters, 3 recycle bin (ChapterListFragment)
            int filter = request.getInt("filter", 2);
            String shelf = filter == 1 ? "unsubmitted" : filter == 3 ? "bin" : "chapters";
            JSONArray chapters = novel.getJSONArray(shelf) == null ? new JSONArray() : novel.getJSONArray(shelf);
            List<JSONObject> list = new ArrayList<>();
            for (int i = 0; i < chapters.size(); i++) {
                list.add(myChapter(novel, chapters.getJSONObject(i), shelf, false));
            }
            if (request.getInt("order", 0) == 1) {
                java.util.Collections.reverse(list);
            }
            return douhuaOk(map("size", list.size(), "page", 1, "total", list.size(), "list", list));
        }
        if (path.equals("/write/chapter/add")) {
            JSONObject novel = store.novel(request.getInt("novel_id", 0));
            if (novel == null || novel.getIntValue("author_uid") != request.uid) {
                return douhuaFail(30, "作品不存在");
            }
            JSONObject chapter = map("id", store.newId(), "title", request.get("title", ""), "content", request.get("content", ""),
                    "vip", 0, "price", 0, "created", Store.now(), "updated", Store.now());
            String shelf = request.getInt("submit", 0) == 1 ? "chapters" : "unsubmitted";
            shelf(novel, shelf).add(chapter);
            if (shelf.equals("chapters")) {
                novel.put("update_time", Store.now());
            }
            return douhuaOk(map("chapter_id", chapter.getIntValue("id")));
        }
        // the chapter's own id: info, edit, delete, recover
        int chapterId = request.getInt("id", 0);
        JSONObject novel = null;
        String shelf = null;
        JSONObject chapter = null;
        for (JSONObject candidate : store.novels) {
            for (String name : new String[] {"chapters", "unsubmitted", "bin"}) {
                for (Object item : shelf(candidate, name)) {
                    if (((JSONObject) item).getIntValue("id") == chapterId) {
                        novel = candidate;
                        shelf = name;
                        chapter = (JSONObject) item;
                    }
                }
            }
        }
        if (chapter == null || novel.getIntValue("author_uid") != request.uid) {
            return douhuaFail(30, "章节不存在");
        }
        switch (path) {
            case "/write/chapter/info":
                return douhuaOk(map("user_id", request.uid, "id", chapterId, "chapter", myChapter(novel, chapter, shelf, true)));
            case "/write/chapter/edit": {
                chapter.put("title", request.get("title", chapter.getString("title")));
                chapter.put("content", request.get("content", chapter.getString("content")));
                chapter.put("updated", Store.now());
                if (request.getInt("submit", 0) == 1 && !shelf.equals("chapters")) {
                    shelf(novel, shelf).remove(chapter);
                    shelf(novel, "chapters").add(chapter);
                    novel.put("update_time", Store.now());
                }
                return affected(1);
            }
            case "/write/chapter/delete":
                shelf(novel, shelf).remove(chapter);
                if (request.getInt("permanent", 0) != 1 && !shelf.equals("bin")) {
                    chapter.put("from", shelf);
                    shelf(novel, "bin").add(chapter);
                }
                return affected(1);
            case "/write/chapter/recover":
                if (!shelf.equals("bin")) {
                    return affected(0);
                }
                shelf(novel, "bin").remove(chapter);
                shelf(novel, chapter.getString("from") == null ? "unsubmitted" : chapter.getString("from")).add(chapter);
                return affected(1);
            default:
                throw new NotFound();
        }
    }

    private static JSONArray shelf(JSONObject novel, String name) {
        JSONArray shelf = novel.getJSONArray(name);
        if (shelf == null) {
            shelf = new JSONArray();
            novel.put(name, shelf);
        }
        return shelf;
    }

    /** douhua tags field: names separated by commas. */
    private void setDouhuaTags(JSONObject novel, String names) {
        JSONArray ids = new JSONArray();
        for (String name : String.valueOf(names == null ? "" : names).split(",")) {
            if (!name.trim().isEmpty()) {
                ids.add(tagId(name.trim()));
            }
        }
        novel.put("tag_ids", ids);
    }

    /** MyNovelBean: the author's view of a novel. */
    private JSONObject myNovel(JSONObject novel) {
        JSONObject view = douhuaNovelDetail(novel, novel.getIntValue("author_uid"), false);
        int appreciated = 0;
        for (JSONObject appreciation : store.appreciations) {
            if (appreciation.getIntValue("novel_id") == novel.getIntValue("id")) {
                appreciated += appreciation.getIntValue("amount");
            }
        }
        view.putAll(map("level", "", "channel_id", 0, "external_id", 0, "external_category", "", "locked", 0, "hits_3day", 0,
                "share_hits", 0, "collect_times", novel.getIntValue("collect_times"), "appreciate_amount", String.valueOf(appreciated),
                "note", "", "status", 1, "updated_at", douhuaTime(novel.getLongValue("update_time"))));
        return view;
    }

    /** MyNovelChapterBean; status 1 draft, 4 published, 5 in the bin. */
    private JSONObject myChapter(JSONObject novel, JSONObject chapter, String shelf, boolean withContent) {
        JSONArray chapters = shelf(novel, shelf);
        int index = chapters.indexOf(chapter);
        String content = chapter.getString("content");
        return map("id", chapter.getIntValue("id"), "local_id", 0, "user_id", novel.getIntValue("author_uid"), "title", chapter.getString("title"),
                "number", index + 1, "length", content.length(), "new_length", content.length(), "vip", chapter.getIntValue("vip"),
                "reject_note", "", "submit", shelf.equals("unsubmitted") ? 0 : 1,
                "status", shelf.equals("chapters") ? 4 : shelf.equals("bin") ? 5 : 1,
                "chapter_updated_at", douhuaTime(chapter.getLongValue("updated")), "created_at", douhuaTime(chapter.getLongValue("created")),
                "updated_at", douhuaTime(chapter.getLongValue("updated")), "content", withContent ? content : "",
                "new_content", withContent ? content : "", "novel_id", novel.getIntValue("id"),
                "pre_chapter_id", index > 0 ? chapters.getJSONObject(index - 1).getIntValue("id") : 0,
                "next_chapter_id", index + 1 < chapters.size() ? chapters.getJSONObject(index + 1).getIntValue("id") : 0);
    }

    private static int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
