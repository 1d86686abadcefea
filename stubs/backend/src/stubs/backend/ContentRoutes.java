// Stand-in for the app's REST backend, written for this project: blogs, bloggers, comments,
// opportunities, courses and the broadcast messages.
package stubs.backend;

import static stubs.backend.BackendServer.PAGE_SIZE;
import static stubs.backend.BackendServer.array;
import static stubs.backend.BackendServer.byId;
import static stubs.backend.BackendServer.fail;
import static stubs.backend.BackendServer.incomplete;
import static stubs.backend.BackendServer.num;
import static stubs.backend.BackendServer.obj;
import static stubs.backend.BackendServer.ok;
import static stubs.backend.BackendServer.page;
import static stubs.backend.BackendServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.ToLongFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.backend.BackendServer.Call;

final class ContentRoutes {
    private final BackendServer s;

    ContentRoutes(BackendServer s) {
        this.s = s;
    }

    void register() {
        s.route("POST", "/api/user/blogs/v1/all", this::blogs);
        s.route("POST", "/api/user/blogs/v1/blog/details", this::blogDetails);
        s.route("POST", "/api/user/blogs/v1/blog/comments/all", c -> comments(c, s.blogs));
        s.route("POST", "/api/user/blogs/v1/blog/comments/add", this::addComment);
        s.route("POST", "/api/user/blogs/v1/bloggers/all", c -> ok("OK", obj("bloggers", array(s.bloggers))));
        s.route("POST", "/api/user/opportunities/v1/all", this::opportunities);
        s.route("POST", "/api/user/opportunities/v1/blog/details", this::opportunityDetails);
        s.route("POST", "/api/user/opportunities/v1/blog/comments/all", c -> comments(c, s.opportunities));
        s.route("POST", "/api/user/courses/v1/courses", c -> ok("OK", obj("courses", array(s.courses))));
        s.route("GET", "/broadcasts", this::messages);
    }

    private int commentCount(JsonObject post) {
        return s.comments.getOrDefault(num(post, "id", 0), List.of()).size();
    }

    /** Tabs send "trending" (most viewed), "popular" (most commented) or "latest"/null (newest). */
    private JsonElement blogs(Call c) {
        JsonObject b = c.json();
        Integer bloggerId = num(b, "bloggerId");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject blog : s.blogs) if (bloggerId == null || bloggerId.equals(num(blog, "blogger_id"))) l.add(blog);
        String option = str(b, "options");
        ToLongFunction<JsonObject> rank = "trending".equals(option) ? x -> num(x, "views", 0)
                : "popular".equals(option) ? this::commentCount : x -> x.get("added_on").getAsLong();
        l.sort(Comparator.comparingLong(rank).thenComparingLong(x -> x.get("added_on").getAsLong()).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject blog : page(l, num(b, "pageNo"), PAGE_SIZE)) {
            JsonObject author = author(blog);
            out.add(obj("id", num(blog, "id"), "name", str(blog, "title"), "coverIamge", str(blog, "cover"),
                    "authorName", str(author, "name"), "authorTitle", str(author, "title"),
                    "authorCompany", str(author, "company"), "addedOn", blog.get("added_on"),
                    "views", num(blog, "views", 0)));
        }
        return ok("OK", obj("blogs", out));
    }

    private JsonObject author(JsonObject blog) {
        JsonObject a = byId(s.bloggers, num(blog, "blogger_id"));
        return a == null ? new JsonObject() : a;
    }

    private JsonElement blogDetails(Call c) {
        if (!ProfileRoutes.isComplete(c.user)) return incomplete();
        JsonObject blog = byId(s.blogs, num(c.json(), "blogId"));
        if (blog == null) return fail("1", "Blog not found");
        JsonObject a = author(blog);
        return ok("OK", obj("title", str(blog, "title"), "slug", str(blog, "slug"), "coverPhoto", str(blog, "cover"),
                "hyperLink", str(blog, "hyperlink"), "content", str(blog, "content"), "authorName", str(a, "name"),
                "authorPhoto", str(a, "photo"), "authorTitle", str(a, "title"), "authorCompany", str(a, "company"),
                "authorFbLink", str(a, "fbLink"), "authorLinkedInLink", str(a, "linkedInLink")));
    }

    private JsonElement comments(Call c, List<JsonObject> posts) {
        Integer postId = num(c.json(), "postId");
        if (byId(posts, postId) == null) return fail("1", "Post not found");
        return ok("OK", obj("comments", array(s.comments.getOrDefault(postId, List.of()))));
    }

    /** Blogs and opportunities both post here (their ids don't overlap); the author is the user. */
    private JsonElement addComment(Call c) {
        if (!ProfileRoutes.isComplete(c.user)) return incomplete();
        JsonObject b = c.json();
        Integer postId = num(b, "postId");
        if (byId(s.blogs, postId) == null && byId(s.opportunities, postId) == null) return fail("1", "Post not found");
        String content = str(b, "content");
        if (content == null || content.isBlank()) return fail("1", "Comment is empty");
        JsonObject p = c.user.profile;
        String name = (str(p, "first_name") == null ? "" : str(p, "first_name") + " ")
                + (str(p, "last_name") == null ? "" : str(p, "last_name"));
        if (name.isBlank()) name = str(b, "name") == null ? c.user.email : str(b, "name");
        s.comments.computeIfAbsent(postId, k -> new ArrayList<>())
                .add(obj("name", name.trim(), "email", c.user.email, "content", content));
        return ok("Comment added");
    }

    /** Tabs send "scholarships", "contests", "events" or null (all); newest first. */
    private JsonElement opportunities(Call c) {
        JsonObject b = c.json();
        String option = str(b, "options");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : s.opportunities) if (option == null || option.equals(str(o, "category"))) l.add(o);
        l.sort(Comparator.comparingLong((JsonObject x) -> x.get("added_on").getAsLong()).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject o : page(l, num(b, "pageNo"), PAGE_SIZE)) {
            out.add(obj("id", num(o, "id"), "name", str(o, "title"), "coverImage", str(o, "cover"),
                    "addedOn", o.get("added_on"), "views", num(o, "views", 0)));
        }
        return ok("OK", obj("blogs", out));
    }

    private JsonElement opportunityDetails(Call c) {
        if (!ProfileRoutes.isComplete(c.user)) return incomplete();
        JsonObject o = byId(s.opportunities, num(c.json(), "id"));
        if (o == null) return fail("1", "Opportunity not found");
        return ok("OK", obj("title", str(o, "title"), "slug", str(o, "slug"), "coverPhoto", str(o, "cover"),
                "content", str(o, "content"), "url", str(o, "url")));
    }

    /**
     * The "Cookie" header carries the ids of "once" messages already delivered; those are left out,
     * and the "Cookies" response header (which the app sends back next time) adds the new ones.
     */
    private JsonElement messages(Call c) {
        Set<Integer> seen = new TreeSet<>();
        String cookie = c.header("Cookie");
        if (cookie != null) {
            Matcher m = Pattern.compile("\\d+").matcher(cookie);
            while (m.find()) seen.add(Integer.parseInt(m.group()));
        }
        JsonArray out = new JsonArray();
        for (JsonObject msg : s.messages) {
            boolean once = "once".equals(str(msg, "frequency"));
            if (once && !seen.add(num(msg, "id", 0))) continue;
            out.add(msg);
        }
        StringBuilder ids = new StringBuilder();
        for (int id : seen) ids.append(ids.length() == 0 ? "" : ",").append(id);
        c.ex.getResponseHeaders().set("Cookies", "seen=" + ids);
        return out;
    }
}
