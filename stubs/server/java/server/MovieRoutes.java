/*
 * Part of the backend stand-in (see StubServer): the SP movie page's routes (seed/movies.json) and the video
 * files it plays. movie@movie.one answers a movie with its episodes; movie@episode.play-config answers the
 * URL of the episode's video at the asked resolution and, for a viewer who is not a VIP member and has not
 * bought the episode ("movie_purchases"), the seconds of its trial (play_range) or the seconds playable before
 * a share is asked (require_share); movie@episode.share-complete records the viewer's share of the episode
 * last asked to play, which lifts that episode's require_share; banner@banner.one
 * answers the first of the "sp_banners" of a type. A play-config of a signed-in viewer is recorded in "play_history"
 * (model "movies"). Likes are the user ids in a movie's "liked_users". wechat@account.home-data with
 * config=movie-page answers the rows under the movie page: the "feed_blocks" of menu "movie-page", each with
 * the other movies of the movie's categories.
 * Videos: /media/episode/<id>/<resolution>.mp4 is a progressive MP4 made here, one H.264 track as long as
 * the episode's "duration" (seconds, else 6); its frames are blank (no picture data).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Comparator;
import java.util.List;

class MovieRoutes {

    static final int[] RESOLUTIONS = {480, 720, 1080};
    /** Seconds of an episode whose row gives no "duration", and of a locked episode's trial without "trial". */
    static final int DURATION = 6;
    static final int TRIAL = 3;

    static void register(StubServer server) {
        Store store = server.store;

        route(server, "movie@movie.one", r -> {
            JsonObject movie = store.find("movies", r.intParam("id", 0));
            if (movie == null) return SpRoutes.fail("影片不存在");
            JsonObject answer = movie.deepCopy();
            JsonObject user = user(store, r);
            answer.addProperty("is_liked", user != null && movie.has("liked_users")
                    && movie.getAsJsonArray("liked_users").contains(user.get("id")));
            if ("singleWithEpisodes".equals(r.param("modelConfig"))) answer.add("episodes", Store.array(episodes(store, movie.get("id").getAsInt())));
            return SpRoutes.ok(answer);
        });

        route(server, "movie@episode.play-config", r -> {
            JsonObject episode = store.find("episodes", r.intParam("id", 0));
            if (episode == null) return SpRoutes.fail("剧集不存在");
            int asked = r.intParam("require_resolution", 720);
            int resolution = RESOLUTIONS[0];
            for (int value : RESOLUTIONS) if (value <= asked) resolution = value;
            JsonObject user = user(store, r);
            boolean vip = SpRoutes.vip(user);
            boolean bought = user != null && !store.where("movie_purchases", p -> p.get("user_id").getAsLong() == user.get("id").getAsLong()
                    && num(p, "episode_id") == num(episode, "id")).isEmpty();
            JsonObject config = new JsonObject();
            config.addProperty("url", "http://" + r.header("host") + "/media/episode/" + episode.get("id").getAsInt() + "/" + resolution + ".mp4");
            JsonArray resolutions = new JsonArray();
            for (int value : RESOLUTIONS) resolutions.add(String.valueOf(value));
            config.add("resolution", resolutions);
            config.addProperty("current_resolution", resolution);
            config.addProperty("price", num(episode, "price"));
            // the payment stand-in answers unpaid: a priced or VIP episode stays a trial for all but VIP members and its buyers
            boolean locked = (num(episode, "require_vip") > 0 || num(episode, "price") > 0) && !vip && !bought;
            if (locked) {
                config.addProperty("play_range", episode.has("trial") ? num(episode, "trial") : TRIAL);
                config.addProperty("require_vip", num(episode, "require_vip") > 0);
                config.addProperty("purchase_id", episode.get("id").getAsInt());
                config.addProperty("purchase_title", str(episode, "title"));
            }
            boolean shared = user != null && !store.where("movie_shares", s -> s.get("user_id").getAsLong() == user.get("id").getAsLong()
                    && num(s, "episode_id") == num(episode, "id")).isEmpty();
            if (!locked && !vip && !bought && !shared) config.addProperty("require_share", num(episode, "require_share"));
            if (user != null) {
                long userId = user.get("id").getAsLong();
                int movieId = num(episode, "movie_id");
                store.remove("play_history", h -> "movies".equals(str(h, "model")) && h.get("user_id").getAsLong() == userId
                        && h.get("item_id").getAsInt() == movieId);
                JsonObject play = new JsonObject();
                play.addProperty("user_id", userId);
                play.addProperty("model", "movies");
                play.addProperty("item_id", movieId);
                play.addProperty("episode_id", num(episode, "id"));
                store.insert("play_history", play);
            }
            return SpRoutes.ok(config);
        });

        route(server, "movie@episode.share-complete", r -> {
            JsonObject user = user(store, r);
            if (user == null) return SpRoutes.fail("请先登录");
            JsonObject share = new JsonObject();
            share.addProperty("user_id", user.get("id").getAsLong());
            // the app names no episode: the one it shared is the one it last asked to play
            List<JsonObject> played = store.where("play_history", h -> "movies".equals(str(h, "model")) && h.get("user_id").getAsLong() == user.get("id").getAsLong());
            share.addProperty("episode_id", played.isEmpty() ? 0 : num(played.get(played.size() - 1), "episode_id"));
            store.insert("movie_shares", share);
            return SpRoutes.ok(true);
        });

        route(server, "banner@banner.one", r -> {
            int type = r.intParam("filter[type]", 0);
            List<JsonObject> found = store.where("sp_banners", b -> num(b, "type") == type);
            return SpRoutes.ok(found.isEmpty() ? null : found.get(0));
        });

        // the rows under the movie page: its "feed_blocks" (menu movie-page), each filled with the other movies
        // that share a category with the movie; other configs are another area's (null)
        route(server, "wechat@account.home-data", r -> {
            if (!"movie-page".equals(r.param("config"))) return null;
            JsonObject movie = store.find("movies", r.intParam("movie_id", 0));
            JsonArray blocks = new JsonArray();
            if (movie == null) return SpRoutes.ok(blocks);
            for (JsonObject block : store.where("feed_blocks", b -> "movie-page".equals(str(b, "menu")))) {
                List<JsonObject> related = store.where(str(block, "source"), m -> m != movie && shareCategory(m, movie));
                int limit = block.has("limit") ? num(block, "limit") : related.size();
                JsonObject out = block.deepCopy();
                out.remove("menu");
                out.remove("source");
                out.remove("limit");
                out.add("data", Store.array(related.subList(0, Math.min(limit, related.size()))));
                blocks.add(out);
            }
            return SpRoutes.ok(blocks);
        });

        server.route("/media/episode/", r -> {
            String[] parts = r.path.split("/");
            JsonObject episode = store.find("episodes", Integer.parseInt(parts[3]));
            if (episode == null) throw new IOException("no episode " + parts[3]);
            int height = Integer.parseInt(parts[4].replace(".mp4", ""));
            return mp4(episode.has("duration") ? num(episode, "duration") : DURATION, height * 16 / 9, height);
        });
    }

    private static boolean shareCategory(JsonObject a, JsonObject b) {
        if (!a.has("categories") || !b.has("categories")) return false;
        for (JsonElement category : a.getAsJsonArray("categories")) {
            if (b.getAsJsonArray("categories").contains(category)) return true;
        }
        return false;
    }

    /** The movie's episodes in the order of their ids. */
    static List<JsonObject> episodes(Store store, int movieId) {
        List<JsonObject> episodes = store.where("episodes", e -> num(e, "movie_id") == movieId);
        episodes.sort(Comparator.comparingInt(e -> e.get("id").getAsInt()));
        return episodes;
    }

    private static JsonObject user(Store store, StubServer.Request r) {
        try {
            JsonObject user = store.find("users", Long.parseLong(r.header("user-id")));
            return user != null && r.header("app-token") != null && r.header("app-token").equals(str(user, "app_token")) ? user : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static int num(JsonObject row, String key) {
        JsonElement value = row.get(key);
        if (value == null || value.isJsonNull()) return 0;
        return value.getAsJsonPrimitive().isBoolean() ? (value.getAsBoolean() ? 1 : 0) : value.getAsInt();
    }

    private static String str(JsonObject row, String key) {
        return row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsString() : null;
    }

    private static void route(StubServer server, String route, StubServer.Route handler) {
        String[] parts = route.split("@", 2);
        int dot = parts[1].lastIndexOf('.');
        server.route("/api/" + parts[0] + "/" + parts[1].substring(0, dot) + "/" + parts[1].substring(dot + 1), handler);
    }

    // ---------- a progressive MP4: one H.264 track of one blank frame a second ----------

    private static final byte[] SPS = {0x67, 0x42, (byte) 0xC0, 0x0A, (byte) 0xDA, 0x05, 0x07, (byte) 0xE4};
    private static final byte[] PPS = {0x68, (byte) 0xCE, 0x38, (byte) 0x80};
    private static final int SAMPLE = 8;

    static byte[] mp4(int seconds, int width, int height) throws IOException {
        int frames = Math.max(1, seconds);
        byte[] ftyp = box("ftyp", w -> {
            w.writeBytes("isom");
            w.writeInt(512);
            w.writeBytes("isomavc1");
        });
        // the samples follow ftyp, moov (its size does not depend on the offset) and the mdat header
        byte[] moov = moov(frames, width, height, ftyp.length + moov(frames, width, height, 0).length + 8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(ftyp);
        out.write(moov);
        out.write(box("mdat", w -> {
            for (int i = 0; i < frames; i++) {
                w.writeInt(SAMPLE - 4);
                w.write(new byte[]{0x65, (byte) 0x88, (byte) 0x80, 0x40});
            }
        }));
        return out.toByteArray();
    }

    private static byte[] moov(int frames, int width, int height, int chunkOffset) throws IOException {
        int duration = frames * 1000;
        return box("moov", w -> {
            w.write(box("mvhd", b -> {
                b.writeInt(0);
                b.writeInt(0);
                b.writeInt(0);
                b.writeInt(1000);
                b.writeInt(duration);
                b.writeInt(0x00010000);
                b.writeShort(0x0100);
                b.write(new byte[10]);
                matrix(b);
                b.write(new byte[24]);
                b.writeInt(2);
            }));
            w.write(box("trak", t -> {
                t.write(box("tkhd", b -> {
                    b.writeInt(3);
                    b.writeInt(0);
                    b.writeInt(0);
                    b.writeInt(1);
                    b.writeInt(0);
                    b.writeInt(duration);
                    b.write(new byte[8]);
                    b.writeInt(0);
                    b.writeInt(0);
                    matrix(b);
                    b.writeInt(width << 16);
                    b.writeInt(height << 16);
                }));
                t.write(box("mdia", m -> {
                    m.write(box("mdhd", b -> {
                        b.writeInt(0);
                        b.writeInt(0);
                        b.writeInt(0);
                        b.writeInt(1000);
                        b.writeInt(duration);
                        b.writeShort(0x55C4);
                        b.writeShort(0);
                    }));
                    m.write(box("hdlr", b -> {
                        b.writeInt(0);
                        b.writeInt(0);
                        b.writeBytes("vide");
                        b.write(new byte[12]);
                        b.writeBytes("video");
                        b.write(0);
                    }));
                    m.write(box("minf", i -> {
                        i.write(box("vmhd", b -> {
                            b.writeInt(1);
                            b.write(new byte[8]);
                        }));
                        i.write(box("dinf", d -> d.write(box("dref", b -> {
                            b.writeInt(0);
                            b.writeInt(1);
                            b.write(box("url ", u -> u.writeInt(1)));
                        }))));
                        i.write(box("stbl", s -> stbl(s, frames, width, height, chunkOffset)));
                    }));
                }));
            }));
        });
    }

    private static void stbl(DataOutputStream s, int frames, int width, int height, int chunkOffset) throws IOException {
        s.write(box("stsd", b -> {
            b.writeInt(0);
            b.writeInt(1);
            b.write(box("avc1", e -> {
                e.write(new byte[6]);
                e.writeShort(1);
                e.write(new byte[16]);
                e.writeShort(width);
                e.writeShort(height);
                e.writeInt(0x00480000);
                e.writeInt(0x00480000);
                e.writeInt(0);
                e.writeShort(1);
                e.write(new byte[32]);
                e.writeShort(0x18);
                e.writeShort(-1);
                e.write(box("avcC", c -> {
                    c.write(new byte[]{1, SPS[1], SPS[2], SPS[3], (byte) 0xFF, (byte) 0xE1});
                    c.writeShort(SPS.length);
                    c.write(SPS);
                    c.write(1);
                    c.writeShort(PPS.length);
                    c.write(PPS);
                }));
            }));
        }));
        s.write(box("stts", b -> {
            b.writeInt(0);
            b.writeInt(1);
            b.writeInt(frames);
            b.writeInt(1000);
        }));
        s.write(box("stsc", b -> {
            b.writeInt(0);
            b.writeInt(1);
            b.writeInt(1);
            b.writeInt(frames);
            b.writeInt(1);
        }));
        s.write(box("stsz", b -> {
            b.writeInt(0);
            b.writeInt(SAMPLE);
            b.writeInt(frames);
        }));
        s.write(box("stco", b -> {
            b.writeInt(0);
            b.writeInt(1);
            b.writeInt(chunkOffset);
        }));
    }

    private static void matrix(DataOutputStream b) throws IOException {
        for (int value : new int[]{0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000}) b.writeInt(value);
    }

    private interface Body {
        void write(DataOutputStream out) throws IOException;
    }

    private static byte[] box(String type, Body body) throws IOException {
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        body.write(new DataOutputStream(content));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(out);
        data.writeInt(content.size() + 8);
        data.writeBytes(type);
        content.writeTo(out);
        return out.toByteArray();
    }
}
