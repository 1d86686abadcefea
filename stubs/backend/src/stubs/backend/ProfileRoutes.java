// Stand-in for the app's REST backend, written for this project: the profile, its sections
// (education, work experience, awards...), keywords and the CV photo/file uploads.
package stubs.backend;

import static stubs.backend.BackendServer.array;
import static stubs.backend.BackendServer.fail;
import static stubs.backend.BackendServer.incomplete;
import static stubs.backend.BackendServer.num;
import static stubs.backend.BackendServer.obj;
import static stubs.backend.BackendServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.backend.BackendServer.Call;
import stubs.backend.BackendServer.User;

final class ProfileRoutes {
    /** Fields ProfilePresenter requires before it sends a profile, in its order of checks. */
    static final String[] REQUIRED = {"first_name", "last_name", "gender", "date_of_birth", "phone_number",
            "nationality", "country_of_residence", "city", "years_of_experience", "field_of_study", "job_type",
            "job_commitment", "job_role"};
    /** Every ProfileDto field the user fills in; the percentage is the share of these filled. */
    static final String[] FIELDS = {"first_name", "middle_name", "last_name", "phone_number", "other_phone_number",
            "area", "city", "country_of_residence", "date_of_birth", "gender", "nationality", "martial_status",
            "cv_url", "years_of_experience", "age_range", "job_type", "job_role", "profile_summary",
            "field_of_study", "cv_photo", "targeted_salary", "employment_status", "job_commitment",
            "has_driving_license", "has_car"};
    /** Worked out by the server, never taken from a request. */
    static final Set<String> COMPUTED = Set.of("is_profile_complete", "email_verified");
    static final List<String> SECTIONS = List.of("education", "work_experience", "award", "certificate",
            "course_experience", "language", "tool", "publication");
    /** Id keys a delete request may carry, and their section. */
    static final Map<String, String> DELETE_KEYS = Map.of("educationId", "education",
            "workExperienceId", "work_experience", "courseExperienceId", "course_experience",
            "languageId", "language", "toolId", "tool", "certificateId", "certificate",
            "awardId", "award", "publicationId", "publication");

    private final BackendServer s;

    ProfileRoutes(BackendServer s) {
        this.s = s;
    }

    void register() {
        String p = "/api/user/profile/v1/";
        s.route("POST", p + "profile", c -> ok("OK", obj("profile", profileJson(c.user))));
        s.route("POST", p + "update", this::update);
        s.route("POST", p + "percentage", this::percentage);
        for (String section : SECTIONS) {
            s.route("GET", p + section, c -> ok("OK", obj("entries", array(c.user.section(section)))));
            s.route("POST", p + section, c -> save(c, section));
        }
        s.route("POST", p + "delete", this::delete);
        s.route("POST", p + "no_work_experience", this::noWorkExperience);
        s.route("POST", "/api/user/keywords/v1/all",
                c -> isComplete(c.user) ? ok("OK", obj("keywords", c.user.keywords)) : incomplete());
        s.route("POST", "/api/user/keywords/v1/update", this::updateKeywords);
        // Part names as the app sends them: ImageUploader's "driver_photo", AdditionalInfoActivity's "cv".
        s.route("POST", p + "cv_photo", c -> upload(c, "driver_photo", "cv_photo"));
        s.route("POST", p + "cv/upload", c -> upload(c, "cv", "cv_url"));
    }

    static boolean filled(JsonElement e) {
        if (e == null || e.isJsonNull()) return false;
        if (e.isJsonArray()) return e.getAsJsonArray().size() > 0;
        return !e.isJsonPrimitive() || !e.getAsJsonPrimitive().isString() || !e.getAsString().isBlank();
    }

    static boolean isComplete(User u) {
        return Arrays.stream(REQUIRED).allMatch(f -> filled(u.profile.get(f)));
    }

    static JsonObject profileJson(User u) {
        JsonObject o = u.profile.deepCopy();
        o.addProperty("email_verified", u.emailVerified);
        o.addProperty("is_profile_complete", isComplete(u));
        return o;
    }

    /** Merges the fields the body carries into the stored profile. */
    private JsonElement update(Call c) {
        for (Map.Entry<String, JsonElement> e : c.json().entrySet()) {
            if (!COMPUTED.contains(e.getKey()) && !e.getValue().isJsonNull()) {
                c.user.profile.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        return ok("Profile updated");
    }

    private JsonElement percentage(Call c) {
        long done = Arrays.stream(FIELDS).filter(f -> filled(c.user.profile.get(f))).count();
        int percent = (int) Math.round(done * 100.0 / FIELDS.length);
        // The CV file upload is offered once the profile is complete.
        return ok("OK", obj("percentage", percent, "showCvButton", isComplete(c.user)));
    }

    /** A new entry (no id, or id 0) gets an id; an entry with a known id is updated in place. */
    private JsonElement save(Call c, String section) {
        if (!isComplete(c.user)) return incomplete();
        JsonObject body = c.json().deepCopy();
        List<JsonObject> entries = c.user.section(section);
        int id = num(body, "id", 0);
        if (id == 0) {
            body.addProperty("id", s.nextId++);
            entries.add(body);
            return ok("Entry added");
        }
        JsonObject entry = BackendServer.byId(entries, id);
        if (entry == null) return fail("1", "Entry not found");
        body.entrySet().forEach(e -> entry.add(e.getKey(), e.getValue()));
        return ok("Entry updated");
    }

    private JsonElement delete(Call c) {
        for (Map.Entry<String, JsonElement> e : c.json().entrySet()) {
            String section = DELETE_KEYS.get(e.getKey());
            if (e.getValue().isJsonNull() || section == null) continue;
            int id = e.getValue().getAsInt();
            if (c.user.section(section).removeIf(x -> num(x, "id", -1) == id)) return ok("Entry deleted");
            return fail("1", "Entry not found");
        }
        return fail("1", "No entry id given");
    }

    /** Education must come first: the app answers "1" with its "please fill education" prompt. */
    private JsonElement noWorkExperience(Call c) {
        if (!isComplete(c.user)) return incomplete();
        if (c.user.section("education").isEmpty()) return fail("1", "Please fill your education first");
        c.user.noWorkExperience = true;
        return ok("No work experience recorded");
    }

    private JsonElement updateKeywords(Call c) {
        if (!isComplete(c.user)) return incomplete();
        JsonArray given = c.json().getAsJsonArray("keywords");
        if (given == null) return fail("1", "No keywords given");
        Set<String> keywords = new LinkedHashSet<>();
        given.forEach(k -> {
            if (!k.isJsonNull() && !k.getAsString().isBlank()) keywords.add(k.getAsString().trim());
        });
        c.user.keywords = List.copyOf(keywords);
        return ok("Keywords updated");
    }

    /** Stores the named multipart part; the profile then names the photo, or links the CV file. */
    private JsonElement upload(Call c, String part, String profileKey) {
        String type = c.header("Content-Type");
        Matcher m = type == null ? null : Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (m == null || !m.find()) return fail("1", "Expected a multipart body");
        byte[] body = c.body;
        byte[] delimiter = ("\r\n--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, Arrays.copyOfRange(delimiter, 2, delimiter.length), 0);
        while (pos >= 0) {
            int head = pos + delimiter.length - 2 + 2; // past "--boundary" and its CRLF
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), head);
            if (headEnd < 0) break;
            int next = indexOf(body, delimiter, headEnd + 4);
            if (next < 0) break;
            String headers = new String(body, head, headEnd - head, StandardCharsets.UTF_8);
            Matcher name = Pattern.compile("[;\\s]name=\"([^\"]*)\"").matcher(headers);
            if (name.find() && name.group(1).equals(part)) {
                Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
                String fileName = (file.find() ? file.group(1) : part).replaceAll("[^A-Za-z0-9._-]", "_");
                String key = (part.equals("cv") ? "cv/" : "photos/") + UUID.randomUUID() + "-" + fileName;
                s.media.put(key, Arrays.copyOfRange(body, headEnd + 4, next));
                c.user.profile.addProperty(profileKey, part.equals("cv") ? s.baseUrl() + "media/" + key : key);
                return ok("File uploaded");
            }
            pos = next + 2;
        }
        return fail("1", "No file in part \"" + part + "\"");
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
