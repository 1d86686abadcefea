// Stand-in for the app's REST backend, written for this project: the job list and its filters,
// job details, views, and the shared apply endpoint (jobs, course applications and enquiries).
package stubs.backend;

import static stubs.backend.BackendServer.DAY;
import static stubs.backend.BackendServer.PAGE_SIZE;
import static stubs.backend.BackendServer.byId;
import static stubs.backend.BackendServer.fail;
import static stubs.backend.BackendServer.num;
import static stubs.backend.BackendServer.obj;
import static stubs.backend.BackendServer.ok;
import static stubs.backend.BackendServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import stubs.backend.BackendServer.Call;
import stubs.backend.BackendServer.User;

final class JobRoutes {
    /** The lists of JobFilterRequestDto; each also names a lookup table (cities come from the jobs). */
    static final String[] FILTERS = {"countries", "cities", "career_levels", "job_roles", "industries", "min_yoe",
            "salary_ranges", "job_statuses", "job_types", "dates"};
    static final String[] FILTER_NAMES = {"Countries", "Cities", "Career levels", "Roles", "Industries",
            "Minimum years of experience", "Salary ranges", "Job statuses", "Job types", "Dates"};
    /** The job field each filter list is matched against; "dates" holds a number of days instead. */
    static final Map<String, String> JOB_FIELD = Map.of("countries", "country", "cities", "city",
            "career_levels", "career_level", "job_roles", "job_role", "industries", "industry",
            "min_yoe", "min_yoe", "salary_ranges", "salary_range", "job_statuses", "job_status",
            "job_types", "job_type");

    private final BackendServer s;

    JobRoutes(BackendServer s) {
        this.s = s;
    }

    void register() {
        s.route("POST", "/api/user/jobs/v1/jobs", this::jobs);
        s.route("POST", "/api/user/jobs/v1/details", c -> {
            JsonObject job = byId(s.jobs, num(c.json(), "job_id"));
            return job == null ? fail("1", "Job not found") : ok("OK", obj("Details", jobJson(job, c.user)));
        });
        s.route("POST", "/api/user/jobs/v1/description", c -> {
            JsonObject job = byId(s.jobs, num(c.json(), "job_id"));
            return job == null ? fail("1", "Job not found") : ok("OK", obj("description", str(job, "description")));
        });
        s.route("GET", "/api/user/jobs/v1/filter", c -> ok("OK", categories()));
        s.route("POST", "/api/user/profile/v1/view", this::view);
        s.route("POST", "/api/user/jobs/v2/apply", this::apply);
    }

    /** Newest first; a JobFilterRequestDto body (it carries filter lists) narrows the list first. */
    private JsonElement jobs(Call c) {
        JsonObject body = c.json();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject job : s.jobs) if (matches(job, body)) list.add(job);
        list.sort(Comparator.comparingLong((JsonObject j) -> j.get("added_on").getAsLong())
                .thenComparingInt(j -> num(j, "id", 0)).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject job : BackendServer.page(list, num(body, "page_id"), PAGE_SIZE)) out.add(jobJson(job, c.user));
        return ok("OK", obj("jobs", out));
    }

    /** A job passes when, for every non-empty filter list, it matches one of the list's values. */
    private boolean matches(JsonObject job, JsonObject filter) {
        long age = System.currentTimeMillis() - job.get("added_on").getAsLong();
        for (String key : FILTERS) {
            JsonElement values = filter.get(key);
            if (values == null || !values.isJsonArray() || values.getAsJsonArray().size() == 0) continue;
            boolean any = false;
            for (JsonElement v : values.getAsJsonArray()) {
                if (key.equals("dates")) any |= age <= Long.parseLong(v.getAsString()) * DAY;
                else any |= v.getAsString().equals(str(job, JOB_FIELD.get(key)));
            }
            if (!any) return false;
        }
        return true;
    }

    private String label(String table, JsonObject job, String field) {
        JsonObject t = s.lookups.getAsJsonObject(table);
        String key = str(job, field);
        return t == null || key == null || !t.has(key) ? "" : t.get(key).getAsString();
    }

    /** A job as JobDs reads it: coded fields are sent as their display names. */
    private JsonObject jobJson(JsonObject j, User user) {
        int id = num(j, "id", 0);
        return obj("id", id, "title", str(j, "title"), "location", str(j, "country"), "city", str(j, "city"),
                "salary_info", str(j, "salary_info"), "closing_date", j.get("closing_date"),
                "career_level", label("career_levels", j, "career_level"), "max_yoe", str(j, "max_yoe"),
                "yoe", label("min_yoe", j, "min_yoe"), "salary_range", label("salary_ranges", j, "salary_range"),
                "employment_type", label("job_types", j, "job_type"),
                "employment_status", label("job_statuses", j, "job_status"),
                "education_level", str(j, "education_level"), "gender", str(j, "gender"),
                "job_role", label("job_roles", j, "job_role"), "industry", label("industries", j, "industry"),
                "issuer_id", num(j, "issuer_id"), "company_pic", str(j, "company_pic"),
                "company_name", str(j, "company_name"), "added_on", j.get("added_on"),
                "vacancies", num(j, "vacancies"), "is_applied", user.applied.contains(id));
    }

    /** Every filter category with its options and how many jobs each option matches. */
    private JsonObject categories() {
        JsonObject data = new JsonObject();
        for (int i = 0; i < FILTERS.length; i++) {
            String key = FILTERS[i];
            JsonObject table = s.lookups.getAsJsonObject(key);
            if (key.equals("cities")) {
                table = new JsonObject();
                TreeSet<String> cities = new TreeSet<>();
                for (JsonObject job : s.jobs) if (str(job, "city") != null) cities.add(str(job, "city"));
                for (String city : cities) table.addProperty(city, city);
            }
            JsonArray options = new JsonArray();
            for (Map.Entry<String, JsonElement> e : table.entrySet()) {
                JsonObject only = obj(key, List.of(e.getKey()));
                int count = (int) s.jobs.stream().filter(j -> matches(j, only)).count();
                options.add(obj("id", e.getKey(), "name", e.getValue().getAsString(), "count", count));
            }
            data.add(key, obj("name", FILTER_NAMES[i], "options", options));
        }
        return data;
    }

    /** PostViewRequestDto names one item; its view count goes up. */
    private JsonElement view(Call c) {
        JsonObject body = c.json();
        String[][] kinds = {{"jobId", "jobs"}, {"blogId", "blogs"}, {"opportunityId", "opportunities"},
                {"courseIid", "courses"}};
        for (String[] kind : kinds) {
            Integer id = num(body, kind[0]);
            if (id == null) continue;
            List<JsonObject> items = kind[1].equals("jobs") ? s.jobs : kind[1].equals("blogs") ? s.blogs
                    : kind[1].equals("opportunities") ? s.opportunities : s.courses;
            JsonObject item = byId(items, id);
            if (item == null) return fail("1", "Item not found");
            item.addProperty("views", num(item, "views", 0) + 1);
            return ok("View recorded");
        }
        return fail("1", "No item given");
    }

    /**
     * Three bodies share this path: JobApplicationRequestDto {id, answers_list}, CourseApplyRequest
     * {id} and CourseEnquiryRequest {id}. Job and course ids don't overlap, so the id tells a job
     * from a course; a course request is recorded by its id.
     */
    private JsonElement apply(Call c) {
        JsonObject body = c.json();
        Integer id = num(body, "id");
        JsonObject job = byId(s.jobs, id);
        if (job == null && !body.has("answers_list")) {
            JsonObject course = byId(s.courses, id);
            if (course == null) return fail("4", "No such job or course");
            s.courseRequests.add(obj("course_id", id, "email", c.user.email, "at", System.currentTimeMillis()));
            return ok("Course request sent");
        }
        if (job == null) return fail("4", "No such job or course");
        User u = c.user;
        if (u.applied.contains(id)) return fail("5", "Already applied");
        if (!ProfileRoutes.isComplete(u)) return fail("1", "Please complete your profile first");
        if (u.section("work_experience").isEmpty() && !u.noWorkExperience) {
            return fail("2", "Please specify work experience first");
        }
        JsonElement answers = body.get("answers_list");
        if (job.has("questions") && (answers == null || answers.isJsonNull())) {
            return ok("Answer the questions to apply", obj("questions_list", job.get("questions")));
        }
        u.applied.add(id);
        if (answers != null) u.answers.put(id, answers);
        return ok("Applied", new JsonObject());
    }
}
