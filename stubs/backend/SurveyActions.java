// Part of the backend stand-in (a small working replacement for the app's backend server, which
// can't be had here): the survey actions (surveys and activation reports): the rep's surveys
// (as the app's Room entities, their questions, and the older survey view), submissions with their
// photos (a "task" question's answer becomes a task of the rep), the latest submission or a token's
// results, and the activation reports, CSV files made from the stored submissions and served for
// download.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import backend.Backend.Reply;
import static backend.Store.text;

class SurveyActions {
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("d/M/yyyy");
    private static final String REPORTS = "/survey/reports/";

    static void register(Backend backend) {
        Store store = backend.store();

        backend.register("/survey find_salesrep_surveys_entities", req -> {
            JsonArray surveys = new JsonArray();
            for (JsonObject survey : surveysOf(store, req.param("salesRepEmail"))) {
                JsonObject sent = survey.deepCopy();
                sent.remove("customerId");
                surveys.add(sent);
            }
            return Reply.json(surveys);
        });
        backend.register("/survey find_survey_questions_entities", req -> {
            JsonObject survey = store.find("surveys", "id", req.param("surveyId"));
            return Reply.json(survey == null ? new JsonArray() : survey.get("surveyQuestions"));
        });
        backend.register("/survey find_salesrep_survey", req -> {
            JsonArray surveys = new JsonArray();
            for (JsonObject survey : surveysOf(store, req.param("salesRepEmail")))
                surveys.add(surveyView(survey));
            return Reply.json(surveys);
        });
        backend.register("/survey submit_survey", req -> Reply.text(submit(store, req)));
        backend.register("/survey find_latest_salesrep_survey_submission", req -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject submission : store.findAll("surveySubmissions", "surveyId", req.param("surveyId")))
                if (text(submission, "salesRepEmail").equalsIgnoreCase(req.param("salesRepEmail"))
                        && text(submission, "clientId").equals(req.param("clientId")))
                    found = List.of(submission);
            return Reply.json(resultView(store, found));
        });
        backend.register("/survey find_by_result_token", req ->
                Reply.json(resultView(store, store.findAll("surveySubmissions", "surveyResultToken", req.param("resultToken")))));
        backend.register("/survey recce_activation_report", req -> Reply.json(report(backend, req, false)));
        backend.register("/survey recce_activation", req -> Reply.json(report(backend, req, true)));
        backend.register(REPORTS, req -> {
            String[] parts = req.path.substring(REPORTS.length()).split("/");
            byte[] content = parts[0].matches("\\d+") ? store.fileContent(Integer.parseInt(parts[0])) : null;
            return content == null ? Reply.notFound("no such report")
                    : new Reply(200, "text/csv; charset=utf-8", new String(content, StandardCharsets.UTF_8));
        });
    }

    /** The active surveys of the rep's company. */
    private static List<JsonObject> surveysOf(Store store, String email) {
        List<JsonObject> surveys = new ArrayList<>();
        JsonObject user = store.user(email);
        if (user == null) return surveys;
        for (JsonObject survey : store.findAll("surveys", "customerId", user.get("customerId").getAsString()))
            if (survey.get("active").getAsBoolean()) surveys.add(survey);
        return surveys;
    }

    /** A survey in the older survey view's shape, with its types written as words ("Open Ended"). */
    private static JsonObject surveyView(JsonObject survey) {
        JsonObject head = new JsonObject();
        for (String key : new String[]{"title", "active", "completionDate", "id", "issueDate", "salesUnit", "notes"})
            head.addProperty(key, text(survey, key));
        head.addProperty("type", words(text(survey, "surveyType")));
        head.addProperty("showPreviousSubmission", survey.get("showPreviousSubmission").getAsInt() == 1);
        JsonArray questions = new JsonArray();
        for (JsonElement element : survey.getAsJsonArray("surveyQuestions")) {
            JsonObject question = element.getAsJsonObject();
            JsonObject view = new JsonObject();
            view.add("question", questionView(question));
            JsonArray answers = new JsonArray();
            JsonArray options = question.getAsJsonArray("answerOptions");
            for (int i = 0; i < options.size(); i++) {
                JsonObject answer = new JsonObject();
                answer.addProperty("id", i);
                answer.addProperty("answerDescription", options.get(i).getAsString());
                answers.add(answer);
            }
            view.add("answers", answers);
            questions.add(view);
        }
        JsonObject view = new JsonObject();
        view.add("survey", head);
        view.add("surveyQuestions", questions);
        return view;
    }

    private static JsonObject questionView(JsonObject question) {
        JsonObject view = new JsonObject();
        view.addProperty("Id", text(question, "questionId"));
        view.addProperty("questionType", words(text(question, "questionType")));
        view.addProperty("questionDescription", text(question, "questionDescription"));
        view.addProperty("answerType", text(question, "answerType"));
        view.add("questionOptions", question.get("answerOptions"));
        return view;
    }

    /** "open-ended" → "Open Ended". */
    private static String words(String code) {
        StringBuilder words = new StringBuilder();
        for (String word : code.split("-"))
            if (!word.isEmpty())
                words.append(words.length() > 0 ? " " : "").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        return words.toString();
    }

    /**
     * Stores the answers (surveyAnswers, the app's JSON) with the day and the photos that came;
     * the answer to a "task" question (a start and an end, "dd/MM/yyyy HH:mm", or a date and two
     * times) becomes a pending task of the rep that refers to this submission.
     */
    private static String submit(Store store, Request req) {
        if (req.param("surveyAnswers") == null) return "no answers";
        JsonObject submission = JsonParser.parseString(req.param("surveyAnswers")).getAsJsonObject();
        JsonObject survey = store.find("surveys", "id", text(submission, "surveyId"));
        if (survey == null) return "survey not found";
        if (store.user(text(submission, "salesRepEmail")) == null) return "sales rep not found";
        submission.addProperty("dateSubmitted", DateTimeFormatter.ofPattern("dd/MM/yyyy").format(LocalDate.now()));
        JsonArray files = new JsonArray();
        for (Request.Part part : req.files)
            files.add(store.saveFile(part).get("fileName"));
        submission.add("files", files);
        store.add("surveySubmissions", submission);
        for (JsonElement element : submission.getAsJsonArray("questionAnswers")) {
            JsonObject answer = element.getAsJsonObject();
            JsonObject question = question(survey, text(answer, "question"));
            JsonArray answers = answer.getAsJsonArray("answers");
            if (question == null || !"task".equals(text(question, "questionType")) || answers.size() < 2) continue;
            JsonObject task = new JsonObject();
            task.addProperty("salesRepEmail", text(submission, "salesRepEmail"));
            boolean split = answers.size() == 3;
            task.addProperty("startDate", split ? answers.get(0).getAsString() + " " + answers.get(1).getAsString() : answers.get(0).getAsString());
            task.addProperty("endDate", split ? answers.get(0).getAsString() + " " + answers.get(2).getAsString() : answers.get(1).getAsString());
            task.addProperty("status", "pending");
            task.addProperty("details", text(question, "questionDescription"));
            task.addProperty("fromSurvey", true);
            task.addProperty("surveyResultToken", text(submission, "surveyResultToken"));
            store.add("tasks", task);
        }
        return "submitted";
    }

    private static JsonObject question(JsonObject survey, String questionId) {
        for (JsonElement question : survey.getAsJsonArray("surveyQuestions"))
            if (text(question.getAsJsonObject(), "questionId").equals(questionId)) return question.getAsJsonObject();
        return null;
    }

    /** The results of these submissions as the app reads them: {surveyResults: [...]}. */
    static JsonObject resultView(Store store, List<JsonObject> submissions) {
        JsonArray results = new JsonArray();
        for (JsonObject submission : submissions) {
            JsonObject survey = store.find("surveys", "id", text(submission, "surveyId"));
            JsonObject client = store.find("clients", "Id", text(submission, "clientId"));
            JsonObject result = new JsonObject();
            result.addProperty("clientName", client == null ? "" : text(client, "Name"));
            result.addProperty("dateSubmitted", text(submission, "dateSubmitted"));
            result.addProperty("clientContactName", client == null ? "" : text(client, "OwnerName"));
            JsonArray views = new JsonArray();
            for (JsonElement element : submission.getAsJsonArray("questionAnswers")) {
                JsonObject answer = element.getAsJsonObject();
                JsonObject question = survey == null ? null : question(survey, text(answer, "question"));
                if (question == null) continue;
                JsonObject view = new JsonObject();
                view.add("question", questionView(question));
                view.add("answers", answer.get("answers"));
                views.add(view);
            }
            result.add("salesRepResultViews", views);
            results.add(result);
        }
        JsonObject view = new JsonObject();
        view.add("surveyResults", results);
        return view;
    }

    /**
     * Makes the activation report of the rep's submissions between startDate and endDate
     * (dd/MM/yyyy): one row a submission, or (byClient) one row a client with its count and its
     * first and last day. The CSV is kept as a file and its download address returned.
     */
    private static JsonObject report(Backend backend, Request req, boolean byClient) {
        JsonObject reply = new JsonObject();
        reply.addProperty("successful", false);
        LocalDate start, end;
        try {
            start = LocalDate.parse(req.param("startDate"), DAY);
            end = LocalDate.parse(req.param("endDate"), DAY);
        } catch (RuntimeException e) {
            reply.addProperty("message", "startDate and endDate are dd/MM/yyyy");
            return reply;
        }
        Store store = backend.store();
        StringBuilder csv = new StringBuilder(byClient ? "Client,Submissions,First,Last\n" : "Date,Survey,Client,Answers\n");
        Map<String, String[]> clients = new TreeMap<>();
        int rows = 0;
        for (JsonObject submission : store.findAll("surveySubmissions", "salesRepEmail", req.param("salesrepemail"))) {
            LocalDate day = LocalDate.parse(text(submission, "dateSubmitted"), DAY);
            if (day.isBefore(start) || day.isAfter(end)) continue;
            JsonObject client = store.find("clients", "Id", text(submission, "clientId"));
            String clientName = client == null ? "" : text(client, "Name");
            if (byClient) {
                if (client == null) continue;
                String[] row = clients.computeIfAbsent(clientName, k -> new String[]{"0", text(submission, "dateSubmitted"), ""});
                row[0] = String.valueOf(Integer.parseInt(row[0]) + 1);
                row[2] = text(submission, "dateSubmitted");
            } else {
                JsonObject survey = store.find("surveys", "id", text(submission, "surveyId"));
                List<String> answers = new ArrayList<>();
                for (JsonElement view : resultView(store, List.of(submission)).getAsJsonArray("surveyResults").get(0)
                        .getAsJsonObject().getAsJsonArray("salesRepResultViews")) {
                    List<String> given = new ArrayList<>();
                    view.getAsJsonObject().getAsJsonArray("answers").forEach(a -> given.add(a.getAsString().trim()));
                    answers.add(text(view.getAsJsonObject().getAsJsonObject("question"), "questionDescription") + ": "
                            + String.join(" ", given).trim());
                }
                csv.append(cells(text(submission, "dateSubmitted"), survey == null ? "" : text(survey, "title"), clientName,
                        String.join("; ", answers)));
            }
            rows++;
        }
        clients.forEach((name, row) -> csv.append(cells(name, row[0], row[1], row[2])));
        if (rows == 0) {
            reply.addProperty("message", "No activations between " + req.param("startDate") + " and " + req.param("endDate"));
            return reply;
        }
        String filename = (byClient ? "client-activation-report-" : "activation-report-")
                + req.param("startDate").replace('/', '-') + "-to-" + req.param("endDate").replace('/', '-') + ".csv";
        JsonObject file = store.saveFile(new Request.Part("report", filename, "text/csv",
                csv.toString().getBytes(StandardCharsets.UTF_8)));
        reply.addProperty("successful", true);
        reply.addProperty("message", rows + " rows");
        reply.addProperty("url", backend.baseUrl() + REPORTS + file.get("id").getAsString() + "/" + filename);
        reply.addProperty("filename", filename);
        return reply;
    }

    /** One CSV line; a cell with a comma, quote or line break is quoted. */
    private static String cells(String... cells) {
        List<String> line = new ArrayList<>();
        for (String cell : cells)
            line.add(cell.matches("(?s).*[\",\n].*") ? "\"" + cell.replace("\"", "\"\"") + "\"" : cell);
        return String.join(",", line) + "\n";
    }
}
