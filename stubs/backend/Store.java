/*
 * Stand-in for the app's servers (api.*.example hosts): the in-memory store behind backend.BackendServer.
 * Seeded from /backend/data.json (classpath) or stubs/backend/data.json (working directory); the app's
 * writes (comments, favourites, follows, chapters, drafts, novel settings, read history, flowers, orders, gifts,
 * bugle messages, tag follows, uploaded images, posts removed, praises, notices read, offline downloads) change what later reads
 * return. Nothing is written to disk.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Store {

    final List<JSONObject> users = new ArrayList<>();
    final List<JSONObject> novels = new ArrayList<>();
    final List<JSONObject> comics = new ArrayList<>();
    final List<JSONObject> tags = new ArrayList<>();
    final List<JSONObject> albums = new ArrayList<>();
    final List<JSONObject> categories = new ArrayList<>();
    final List<JSONObject> ranks = new ArrayList<>();
    final List<JSONObject> comments = new ArrayList<>();
    final List<JSONObject> banners = new ArrayList<>();
    final List<JSONObject> entrances = new ArrayList<>();
    final List<JSONObject> notices = new ArrayList<>();
    final List<String> hotKeywords = new ArrayList<>();
    final List<JSONObject> drafts = new ArrayList<>();
    /** the chapter editor's backups (Novel/upload*BackUp): id, uid, novel_id, chapter_id, title, content, author_say, created_at, flag */
    final List<JSONObject> backups = new ArrayList<>();
    /** novelTag/getGovernmentTags: the tag classes an author picks from ({list, check_fill_msg, check_repeat_msg}) */
    final JSONObject governmentTags;
    /** vip/vipBlocks: the VIP zone's blocks (a novel block names its novels by novel_ids, a comic block its comic list by album_id) */
    final JSONArray vipBlocks;
    /** "uid:novelId" of offline downloads (topic/offline_novel) -> the beans the first one cost */
    final Map<String, Integer> offlineDownloads = new java.util.concurrent.ConcurrentHashMap<>();
    /** "uid:novelId" of the free VIP read tickets taken */
    final Set<String> vipTickets = new HashSet<>();
    final List<JSONObject> orders = new ArrayList<>();
    final List<JSONObject> flowers = new ArrayList<>();
    final List<JSONObject> gifts = new ArrayList<>();
    final List<JSONObject> rewardRecords = new ArrayList<>();
    final List<JSONObject> bugles = new ArrayList<>();
    final List<JSONObject> bugleMessages = new ArrayList<>();
    /** novel reviews (novel_review/...), their flowers in flowers under object type 29 */
    final List<JSONObject> reviews = new ArrayList<>();
    /** community posts (journals/...): drawings (object type 42) and cos photos (43) */
    final List<JSONObject> journals = new ArrayList<>();
    /** the square's entries (index.php/square) */
    final List<JSONObject> square = new ArrayList<>();
    /** "uid:postId" of praised posts (post/add_praise) */
    final Set<String> praises = new HashSet<>();
    /** douhua appreciations of novels (novel/appreciate) */
    final List<JSONObject> appreciations = new ArrayList<>();
    /** "uid:tagId" */
    final Set<String> tagFollows = new HashSet<>();
    /** "uid:noticeId" of notices a douhua reader deleted */
    final Set<String> deletedNotices = new HashSet<>();
    /** "uid:noticeId" of notices a reader has read (doufu member/notifications, the douhua notification list) */
    final Set<String> readNotices = new HashSet<>();
    /** uploaded images: key (file name) -> bytes */
    final Map<String, byte[]> uploads = new HashMap<>();
    /** the latest app version (apk/info/get); its package is served at /apk_rise/down */
    final JSONObject apk;
    /** upload tokens issued by post/check_files: token -> uid */
    final Map<String, Integer> uploadTokens = new HashMap<>();
    /** "followerUid:followedUid" */
    final Set<String> follows = new HashSet<>();
    /** "uid:objectType:objectId" */
    final Set<String> favourites = new HashSet<>();
    /** "uid:commentId" */
    final Set<String> commentLikes = new HashSet<>();
    /** "uid:chapterId" for bought chapters, "uid:novel:novelId" for bought books */
    final Set<String> purchases = new HashSet<>();
    /** uid -> (novel_id -> read record), most recent last */
    final Map<Integer, LinkedHashMap<String, JSONObject>> readHistory = new HashMap<>();
    /** session token -> uid */
    final Map<String, Integer> sessions = new HashMap<>();
    /** mobile or e-mail -> verification code issued for it */
    final Map<String, String> codes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 100000;

    Store() {
        JSONObject data = JSON.parseObject(readSeed());
        addAll(users, data.getJSONArray("users"));
        addAll(novels, data.getJSONArray("novels"));
        addAll(comics, data.getJSONArray("comics"));
        addAll(tags, data.getJSONArray("tags"));
        addAll(albums, data.getJSONArray("albums"));
        addAll(categories, data.getJSONArray("categories"));
        addAll(ranks, data.getJSONArray("ranks"));
        addAll(comments, data.getJSONArray("comments"));
        addAll(banners, data.getJSONArray("banners"));
        addAll(entrances, data.getJSONArray("entrances"));
        addAll(notices, data.getJSONArray("notices"));
        addAll(reviews, data.getJSONArray("reviews"));
        addAll(journals, data.getJSONArray("journals"));
        addAll(square, data.getJSONArray("square"));
        addAll(gifts, data.getJSONArray("gifts"));
        addAll(bugles, data.getJSONArray("bugles"));
        apk = data.getJSONObject("apk");
        uploads.put("apk_rise/down", apk.getString("package").getBytes(StandardCharsets.UTF_8));
        governmentTags = data.getJSONObject("government_tags");
        vipBlocks = data.getJSONArray("vip_blocks");
        JSONArray keywords = data.getJSONArray("hot_keywords");
        for (int i = 0; keywords != null && i < keywords.size(); i++) {
            hotKeywords.add(keywords.getString(i));
        }
        JSONArray followPairs = data.getJSONArray("follows");
        for (int i = 0; followPairs != null && i < followPairs.size(); i++) {
            JSONArray pair = followPairs.getJSONArray(i);
            follows.add(pair.getIntValue(0) + ":" + pair.getIntValue(1));
        }
    }

    private static String readSeed() {
        try (InputStream in = Store.class.getResourceAsStream("/backend/data.json")) {
            if (in != null) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            Path file = Paths.get("stubs", "backend", "data.json");
            return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("backend data file not found: /backend/data.json or stubs/backend/data.json", e);
        }
    }

    private static void addAll(List<JSONObject> list, JSONArray array) {
        for (int i = 0; array != null && i < array.size(); i++) {
            list.add(array.getJSONObject(i));
        }
    }

    synchronized int newId() {
        return ++nextId;
    }

    synchronized String newToken() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    synchronized String issueCode(String account) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(account, code);
        return code;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    // ---- look-ups ----

    JSONObject user(int uid) {
        for (JSONObject user : users) {
            if (user.getIntValue("uid") == uid) {
                return user;
            }
        }
        return null;
    }

    JSONObject userByAccount(String account) {
        if (account == null || account.isEmpty()) {
            return null;
        }
        for (JSONObject user : users) {
            if (account.equals(user.getString("mobile")) || account.equalsIgnoreCase(String.valueOf(user.getString("email")))) {
                return user;
            }
        }
        return null;
    }

    JSONObject novel(int id) {
        for (JSONObject novel : novels) {
            if (novel.getIntValue("id") == id) {
                return novel;
            }
        }
        return null;
    }

    JSONObject comic(int id) {
        for (JSONObject comic : comics) {
            if (comic.getIntValue("id") == id) {
                return comic;
            }
        }
        return null;
    }

    /** The novel holding the chapter, or null. */
    JSONObject novelOfChapter(int chapterId) {
        for (JSONObject novel : novels) {
            if (chapterIndex(novel, chapterId) >= 0) {
                return novel;
            }
        }
        return null;
    }

    static int chapterIndex(JSONObject novel, int chapterId) {
        JSONArray chapters = novel.getJSONArray("chapters");
        for (int i = 0; i < chapters.size(); i++) {
            if (chapters.getJSONObject(i).getIntValue("id") == chapterId) {
                return i;
            }
        }
        return -1;
    }

    JSONObject comicOfChapter(int chapterId) {
        for (JSONObject comic : comics) {
            if (chapterIndex(comic, chapterId) >= 0) {
                return comic;
            }
        }
        return null;
    }

    JSONObject tag(int id) {
        for (JSONObject tag : tags) {
            if (tag.getIntValue("id") == id) {
                return tag;
            }
        }
        return null;
    }

    JSONObject comment(int id) {
        for (JSONObject comment : comments) {
            if (comment.getIntValue("id") == id) {
                return comment;
            }
        }
        return null;
    }

    JSONObject review(int id) {
        for (JSONObject review : reviews) {
            if (review.getIntValue("id") == id) {
                return review;
            }
        }
        return null;
    }

    JSONObject journal(int id) {
        for (JSONObject journal : journals) {
            if (journal.getIntValue("id") == id) {
                return journal;
            }
        }
        return null;
    }

    JSONObject gift(int id) {
        for (JSONObject gift : gifts) {
            if (gift.getIntValue("id") == id) {
                return gift;
            }
        }
        return null;
    }

    JSONObject tagByName(String name) {
        for (JSONObject tag : tags) {
            if (tag.getString("name").equals(name)) {
                return tag;
            }
        }
        return null;
    }

    /** A user's invitation code: the uid in base 36, upper case. */
    static String inviteCode(int uid) {
        return Integer.toString(uid, 36).toUpperCase();
    }

    JSONObject userByInviteCode(String code) {
        for (JSONObject user : users) {
            if (inviteCode(user.getIntValue("uid")).equalsIgnoreCase(code.trim())) {
                return user;
            }
        }
        return null;
    }

    JSONObject order(int id) {
        for (JSONObject order : orders) {
            if (order.getIntValue("order_id") == id) {
                return order;
            }
        }
        return null;
    }

    JSONObject draft(int id) {
        for (JSONObject draft : drafts) {
            if (draft.getIntValue("id") == id) {
                return draft;
            }
        }
        return null;
    }

    /** Comments on one object (novels and stories: target type 18), newest first. */
    List<JSONObject> commentsOn(int targetType, int targetId) {
        List<JSONObject> result = new ArrayList<>();
        for (int i = comments.size() - 1; i >= 0; i--) {
            JSONObject comment = comments.get(i);
            if (comment.getIntValue("topic_id") == targetId && targetType(comment) == targetType) {
                result.add(comment);
            }
        }
        return result;
    }

    static int targetType(JSONObject comment) {
        return comment.containsKey("target_type") ? comment.getIntValue("target_type") : 18;
    }

    int flowerCount(int objectType, int objectId) {
        int count = 0;
        for (JSONObject flower : flowers) {
            if (flower.getIntValue("object_type") == objectType && flower.getIntValue("object_id") == objectId) {
                count += flower.getIntValue("count");
            }
        }
        return count;
    }

    boolean canRead(int uid, JSONObject novel, JSONObject chapter) {
        if (chapter.getIntValue("vip") == 0 || chapter.getFloatValue("price") <= 0) {
            return true;
        }
        return uid > 0 && (novel.getIntValue("author_uid") == uid
                || purchases.contains(uid + ":" + chapter.getIntValue("id"))
                || purchases.contains(uid + ":novel:" + novel.getIntValue("id")));
    }

    boolean canReadAll(int uid, JSONObject novel) {
        for (Object chapter : novel.getJSONArray("chapters")) {
            if (!canRead(uid, novel, (JSONObject) chapter)) {
                return false;
            }
        }
        return true;
    }

    /** Object types 5 (topic) and 18 (novel) name the same novels in favourites. */
    static int favouriteType(int objectType) {
        return objectType == 5 ? 18 : objectType;
    }

    boolean isFavourite(int uid, int objectType, int objectId) {
        return uid > 0 && favourites.contains(uid + ":" + favouriteType(objectType) + ":" + objectId);
    }

    LinkedHashMap<String, JSONObject> history(int uid) {
        return readHistory.computeIfAbsent(uid, key -> new LinkedHashMap<>());
    }

    /** Marks an order paid and gives its buyer what it bought. */
    synchronized boolean markPaid(int orderId) {
        JSONObject order = order(orderId);
        if (order == null) {
            return false;
        }
        order.put("paid", true);
        int uid = order.getIntValue("uid");
        String kind = order.getString("kind");
        if ("novel".equals(kind)) {
            purchases.add(uid + ":novel:" + order.getIntValue("object_id"));
        } else {
            purchases.add(uid + ":" + order.getIntValue("object_id"));
        }
        return true;
    }
}
