// Part of the backend stand-in (a small working replacement for the app's backend server, which
// can't be had here): the dashboard actions (dashboards and figures). Every figure is computed
// from the stored records when it is asked for: sales are the rep's orders (the "orders" of the
// order actions, lines of price and quantity), beside the appointments, the opportunities, and
// the dashboards' own targets, opportunity-type targets, remunerations, payrolls, client accounts
// (credit lines) and client payments. A client's credit orders are its invoices.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import backend.Backend.Reply;
import static backend.Store.array;
import static backend.Store.text;

import java.text.DecimalFormat;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

class DashboardActions {
    private static final DateTimeFormatter TARGET_DAY = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.US);
    private static final DateTimeFormatter SALE_TIME = DateTimeFormatter.ofPattern("dd MMM yyyy hh:mm a", Locale.US);
    private static final DateTimeFormatter TREND_TIME = DateTimeFormatter.ofPattern("MMM d, yyyy, hh:mm:ss a", Locale.US);
    private static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("MM/yyyy");
    private static final String[] STATUSES = {"Open", "Closed Won", "Closed Lost"};
    private static final int PAGE_SIZE = 10;

    static void register(Backend backend) {
        Store store = backend.store();

        backend.register("/rest/salesrepdashboard", req -> Reply.json(dashboard(store, req)));

        backend.register("/rest/pipelineanalytics/mobile", req -> {
            JsonObject user = store.user(req.param("email")), reply = new JsonObject();
            reply.addProperty("successful", user != null);
            if (user == null) reply.addProperty("message", "user not found");
            else reply.add("data", pipeline(store, user, date(req.param("startDate")), date(req.param("endDate"))));
            return Reply.json(reply);
        });
        // One row per opportunity type the rep has a target for, in force in the range: the won
        // deals' value and units against the target's amount and units.
        backend.register("/rest/pipelineanalytics/mobilepipelineTargetsperopportunitytype", req -> {
            String email = req.param("email");
            LocalDate from = date(req.param("startDate")), to = date(req.param("endDate"));
            JsonArray rows = new JsonArray();
            for (JsonObject target : mine(store, "opportunityTypeTargets", email)) {
                if (!overlaps(target, from, to)) continue;
                List<JsonObject> won = opportunities(store, email, from, to, o -> status(o).equals("Closed Won")
                        && (text(o, "opportunityTypeId").equals(text(target, "opportunityTypeId"))
                        || text(o, "OpportunityType").equalsIgnoreCase(text(target, "opportunityType"))));
                JsonObject row = new JsonObject();
                row.addProperty("opportunityProductName", text(target, "opportunityType"));
                row.addProperty("order", rows.size() + 1);
                row.addProperty("amount", Math.round(sum(won, o -> number(o, "EstimatedValue"))));
                row.addProperty("value", Math.round(sum(won, o -> number(o, "target"))));
                row.addProperty("targetAmount", Math.round(number(target, "targetAmount")));
                row.addProperty("targetValue", Math.round(number(target, "targetValue")));
                rows.add(row);
            }
            JsonObject reply = new JsonObject();
            reply.add("data", rows);
            return Reply.json(reply);
        });

        // The rep's sales, newest first: from..to when both are sent, else all of them.
        backend.register("/salesrep get_all_salesrep_sales", req -> {
            boolean ranged = req.param("startDate") != null && req.param("endDate") != null;
            return Reply.json(saleRows(store, sales(store, req.param("salesRepEmail"),
                    ranged ? date(req.param("startDate")) : null, ranged ? date(req.param("endDate")) : null), true));
        });
        // The sales of the active revenue target's period (all sales when there is none).
        backend.register("/salesrep get_salesrep_sales", req -> {
            JsonObject target = activeRevenueTarget(store, req.param("salesRepEmail"));
            return Reply.json(saleRows(store, sales(store, req.param("salesRepEmail"),
                    target == null ? null : date(text(target, "StartDate")), target == null ? null : date(text(target, "EndDate"))), false));
        });
        backend.register("/salesrep get_salesrep_active_revenue_target", req -> {
            JsonObject target = activeRevenueTarget(store, req.param("salesRepEmail"));
            return target == null ? Reply.text("null") : Reply.json(target);
        });
        backend.register("/target get_salesrep_targets", req -> Reply.json(array(mine(store, "targets", req.param("salesRepEmail")))));

        backend.register("/performancecontroller getsalesrep_performance_trend", req -> {
            LocalDate day = date(req.param("date"));
            String email = req.param("salesRepEmail");
            JsonArray rows = new JsonArray();
            for (LocalDate d = day == null ? null : day.withDayOfMonth(1); d != null && !d.isAfter(day); d = d.plusDays(1))
                rows.add(trendDay(store, email, d));
            return Reply.json(rows);
        });

        // Pipeline stage totals of the rep's opportunities, one row per stage.
        backend.register("/client get_salesrep_opportunitymatrix", req -> {
            Map<String, List<JsonObject>> stages = group(opportunities(store, req.param("salesRepEmail"), null, null, o -> true),
                    o -> text(o, "SalesStage"));
            JsonArray rows = new JsonArray();
            stages.forEach((stage, deals) -> {
                JsonObject row = new JsonObject();
                row.addProperty("SalesStage", stage);
                row.addProperty("OpportunityId", text(deals.get(0), "salesStageId"));
                row.addProperty("ClientsInStage", String.valueOf(distinct(deals, o -> text(o, "ClientId")).size()));
                row.addProperty("numberOfOpportunities", String.valueOf(deals.size()));
                row.addProperty("TotalValue", new DecimalFormat("#,##0.##").format(sum(deals, o -> number(o, "EstimatedValue"))));
                rows.add(row);
            });
            return Reply.json(rows);
        });

        // The month's remuneration: the stored retainer and allowances, and the commission at the
        // stored percentage of the month's sales. No record for the month gives an empty list.
        backend.register("/enumerationreport get_user_enumeration", req -> {
            JsonObject user = store.user(req.param("salesrepEmail"));
            LocalDate month = date(req.param("date"));
            JsonArray data = new JsonArray();
            JsonObject pay = user == null || month == null ? null : monthly(store, "remunerations", user, month);
            if (pay != null) {
                double sales = salesOfMonth(store, user, month), commission = commission(store, user, month);
                JsonObject row = new JsonObject();
                row.addProperty("salesrep", text(user, "fullName"));
                row.addProperty("salesunit", text(user, "salesUnitName"));
                row.addProperty("month", month.getMonth().getDisplayName(TextStyle.FULL, Locale.US) + " " + month.getYear());
                row.addProperty("salesAmount", sales);
                row.addProperty("retainerAmount", number(pay, "retainerAmount"));
                row.addProperty("airtimeAllownace", number(pay, "airtimeAllowance"));
                row.addProperty("transportAllowance", number(pay, "transportAllowance"));
                row.addProperty("commissionPercentage", number(pay, "commissionPercentage"));
                row.addProperty("commission", commission);
                row.addProperty("totalAmount", number(pay, "retainerAmount") + number(pay, "airtimeAllowance")
                        + number(pay, "transportAllowance") + commission);
                data.add(row);
            }
            JsonObject reply = new JsonObject();
            reply.add("data", data);
            return Reply.json(reply);
        });
        backend.register("/userpayslip get_user_payrol", req -> {
            JsonObject user = store.user(req.param("salesrepEmail"));
            LocalDate month = date(req.param("date"));
            JsonObject reply = new JsonObject();
            reply.addProperty("successful", user != null && month != null);
            JsonArray data = new JsonArray();
            if (user != null && month != null) data.add(payslip(store, user, month));
            reply.add("data", data);
            return Reply.json(reply);
        });

        // Amount and quantity per product sold in the range (yyyyMMdd), with each client's share.
        backend.register("/rest/client/clientproductsalesanalysis", req -> {
            List<JsonObject> lines = saleLines(store, req.param("salesrepEmail"), req);
            JsonArray products = new JsonArray();
            group(lines, l -> text(l, "product")).forEach((product, sold) -> {
                JsonObject row = totals(product, "productName", sold);
                JsonArray clients = new JsonArray();
                group(sold, l -> text(l, "clientName")).forEach((client, bought) -> clients.add(totals(client, "clientName", bought)));
                row.add("clientSales", clients);
                products.add(row);
            });
            JsonObject reply = new JsonObject();
            reply.add("productSales", products);
            return Reply.json(reply);
        });
        // Amount and quantity per client in the range (yyyyMMdd), a page of ten at a time.
        backend.register("/rest/client/clientsalesanalysis", req -> {
            JsonArray clients = new JsonArray();
            group(saleLines(store, req.param("salesrepEmail"), req), l -> text(l, "clientName"))
                    .forEach((client, bought) -> clients.add(totals(client, "clientName", bought)));
            return Reply.json(page(clients, req.param("page")));
        });

        backend.register("/rest/client/customeraging", req -> {
            JsonObject client = store.find("clients", "clientCode", req.param("clientCode"));
            JsonArray data = new JsonArray();
            if (client != null) data.add(agings(store, client));
            JsonObject reply = new JsonObject();
            reply.add("data", data);
            return Reply.json(reply);
        });
        // The client's invoices (debits) and payments received (credits) by date, with the running balance.
        backend.register("/rest/client/customerstatement", req -> {
            JsonObject client = store.find("clients", "clientCode", req.param("clientCode"));
            List<JsonObject> lines = new ArrayList<>();
            for (JsonObject invoice : client == null ? List.<JsonObject>of() : invoices(store, client))
                lines.add(statementLine(text(invoice, "datePlaced"), reference(invoice), "Invoice", amount(invoice), 0));
            for (JsonObject payment : client == null ? List.<JsonObject>of() : payments(store, client, false))
                lines.add(statementLine(text(payment, "date"), text(payment, "reference"), "Payment", 0, number(payment, "amount")));
            lines.sort(Comparator.comparing(l -> date(text(l, "Date"))));
            double balance = 0;
            for (JsonObject line : lines) {
                balance += number(line, "Debit") - number(line, "Credit");
                line.addProperty("Balance", balance);
            }
            JsonObject reply = new JsonObject();
            reply.add("data", array(lines));
            return Reply.json(reply);
        });
        // The client's invoices in the range, each with what is still unpaid, a page of ten at a time.
        backend.register("/rest/client/invoicehistory", req -> {
            JsonObject client = store.find("clients", "clientCode", req.param("clientCode"));
            LocalDate from = date(req.param("startDate")), to = date(req.param("endDate"));
            JsonArray rows = new JsonArray();
            if (client != null) unpaid(store, client).forEach((invoice, balance) -> {
                if (!within(date(text(invoice, "datePlaced")), from, to)) return;
                JsonObject row = new JsonObject();
                row.addProperty("InvoiceNo", reference(invoice));
                row.addProperty("Date", text(invoice, "datePlaced"));
                row.addProperty("Amount", amount(invoice));
                row.addProperty("Balance", balance);
                rows.add(row);
            });
            return Reply.json(page(rows, req.param("page")));
        });
    }

    // ------------------------------------------------------------------ the sales dashboard

    /**
     * The rep's dashboard for the range: "today" is its last day (today itself in the app's
     * presets), with the day before as "yesterday"; the charts count appointments and sum sales
     * per day (up to a week), per week (up to 31 days) or per month.
     */
    private static JsonObject dashboard(Store store, Request req) {
        JsonObject user = store.user(req.param("email")), reply = new JsonObject();
        LocalDate start = date(req.param("startDate")), end = date(req.param("endDate"));
        reply.addProperty("successful", user != null && start != null && end != null);
        if (user == null || start == null || end == null) {
            reply.addProperty("message", user == null ? "user not found" : "a start and an end date are needed");
            return reply;
        }
        String email = text(user, "email");
        JsonObject data = new JsonObject();
        data.add("today", dayFigures(store, email, end));
        data.add("yesterday", dayFigures(store, email, end.minusDays(1)));

        JsonArray line = new JsonArray(), bar = new JsonArray();
        long span = ChronoUnit.DAYS.between(start, end);
        for (LocalDate from = start; !from.isAfter(end); ) {
            LocalDate to = span <= 7 ? from : span <= 31 ? from.plusDays(6) : YearMonth.from(from).atEndOfMonth();
            if (to.isAfter(end)) to = end;
            String x = span <= 7 ? from.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.US)
                    : span <= 31 ? "Week " + (line.size() + 1) : from.getMonth().getDisplayName(TextStyle.FULL, Locale.US);
            line.add(point(x, String.valueOf(appointments(store, email, from, to).size())));
            bar.add(point(x, String.format(Locale.US, "%.2f", sum(sales(store, email, from, to), DashboardActions::amount))));
            from = to.plusDays(1);
        }
        JsonObject graphs = new JsonObject();
        graphs.add("line", line);
        graphs.add("bar", bar);
        data.add("graphs", graphs);

        List<JsonObject> sales = sales(store, email, start, end);
        List<JsonObject> appointments = appointments(store, email, start, end);
        JsonArray tables = new JsonArray();
        tables.add(table("Sales", Map.of("Amount", String.format(Locale.US, "%.2f", sum(sales, DashboardActions::amount)),
                "Orders", String.valueOf(sales.size()), "Quantity", String.valueOf(Math.round(sum(sales, DashboardActions::quantity))))));
        Map<String, String> byStatus = new LinkedHashMap<>();
        group(appointments, a -> text(a, "Status")).forEach((status, found) -> byStatus.put(status, String.valueOf(found.size())));
        tables.add(table("Appointments", byStatus));
        tables.add(table("Customers", Map.of("Bought", String.valueOf(distinct(sales, o -> text(o, "clientId")).size()),
                "Visited", String.valueOf(distinct(attended(appointments), a -> text(a, "clientId")).size()))));
        data.add("tables", tables);

        List<JsonObject> board = new ArrayList<>();
        for (JsonObject rep : store.findAll("users", "customerId", text(user, "customerId"))) {
            if (!text(rep, "role").equals("ROLE_SALESREP")) continue;
            JsonObject entry = new JsonObject();
            entry.addProperty("name", text(rep, "fullName"));
            entry.addProperty("salesAchieved", String.valueOf(sum(sales(store, text(rep, "email"), start, end), DashboardActions::amount)));
            entry.addProperty("attendedAppointments", String.valueOf(attended(appointments(store, text(rep, "email"), start, end)).size()));
            board.add(entry);
        }
        board.sort(Comparator.comparingDouble((JsonObject e) -> number(e, "salesAchieved")).reversed());
        data.add("leaderboard", array(board));
        reply.add("data", data);
        return reply;
    }

    /** A day's sales, orders and appointments, and the change of its sales on the day before (%). */
    private static JsonObject dayFigures(Store store, String email, LocalDate day) {
        double sales = sum(sales(store, email, day, day), DashboardActions::amount);
        double before = sum(sales(store, email, day.minusDays(1), day.minusDays(1)), DashboardActions::amount);
        JsonObject figures = new JsonObject();
        figures.addProperty("percentage", before == 0 ? (sales > 0 ? 100 : 0) : Math.round((sales - before) / before * 10000) / 100.0);
        figures.addProperty("sales", sales);
        figures.addProperty("orders", sales(store, email, day, day).size());
        figures.addProperty("appointments", appointments(store, email, day, day).size());
        return figures;
    }

    private static JsonObject point(String x, String y) {
        JsonObject point = new JsonObject();
        point.addProperty("x", x);
        point.addProperty("y", y);
        return point;
    }

    private static JsonObject table(String name, Map<String, String> rows) {
        JsonArray data = new JsonArray();
        rows.forEach((key, value) -> {
            JsonObject row = new JsonObject();
            row.addProperty("name", key);
            row.addProperty("value", value);
            data.add(row);
        });
        JsonObject table = new JsonObject();
        table.addProperty("name", name);
        table.add("data", data);
        return table;
    }

    // ------------------------------------------------------------------ the pipeline dashboard

    /** The rep's opportunities placed in the range, by status, stage, type and lost reason. */
    private static JsonObject pipeline(Store store, JsonObject user, LocalDate from, LocalDate to) {
        JsonObject customer = store.customerOf(user);
        String alias = customer == null ? "Target" : text(customer.getAsJsonObject("settings"), "pipelineTargetAlias");
        List<JsonObject> deals = opportunities(store, text(user, "email"), from, to, o -> true);
        JsonObject data = entry("All", alias, 0, deals);
        List<JsonObject> statuses = new ArrayList<>();
        for (String status : STATUSES)
            statuses.add(entry(status, alias, statuses.size() + 1, filter(deals, o -> status(o).equals(status))));
        data.add("status", item(statuses));
        data.add("stages", item(entries(group(deals, o -> text(o, "SalesStage")), alias, "salesStageId")));
        data.add("types", item(entries(group(deals, o -> text(o, "OpportunityType")), alias, "opportunityTypeId")));
        data.add("lostReasons", item(entries(group(filter(deals, o -> status(o).equals("Closed Lost")), o -> {
            JsonObject reason = store.find("opportunityLostReasons", "id", text(o, "lostReason"));
            return reason != null ? text(reason, "reason") : text(o, "lostReason").isEmpty() ? "Not given" : text(o, "lostReason");
        }), alias, "lostReason")));
        double won = number(data, "won"), lost = number(data, "lost");
        data.addProperty("conversionRate", won + lost == 0 ? 0 : won / (won + lost) * 100);
        return data;
    }

    private static List<JsonObject> entries(Map<String, List<JsonObject>> groups, String alias, String orderKey) {
        List<JsonObject> entries = new ArrayList<>();
        groups.forEach((name, deals) -> entries.add(entry(name, alias, number(deals.get(0), orderKey), deals)));
        return entries;
    }

    /**
     * A pipeline entry: its deals by status; the revenue and target (units) expected from all of
     * them and the totals of those won; the mean days from placing to closing.
     */
    private static JsonObject entry(String name, String alias, double order, List<JsonObject> deals) {
        List<JsonObject> won = filter(deals, o -> status(o).equals("Closed Won"));
        JsonObject entry = new JsonObject();
        entry.addProperty("name", name);
        entry.addProperty("targetAlias", alias);
        entry.addProperty("order", order);
        entry.addProperty("open", filter(deals, o -> status(o).equals("Open")).size());
        entry.addProperty("won", won.size());
        entry.addProperty("lost", filter(deals, o -> status(o).equals("Closed Lost")).size());
        entry.addProperty("expectedRevenue", sum(deals, o -> number(o, "EstimatedValue")));
        entry.addProperty("totalRevenue", sum(won, o -> number(o, "EstimatedValue")));
        entry.addProperty("expectedTarget", sum(deals, o -> number(o, "target")));
        entry.addProperty("totalTarget", sum(won, o -> number(o, "target")));
        entry.addProperty("daysToClose", deals.isEmpty() ? 0 : sum(deals, o -> {
            LocalDate placed = date(text(o, "DatePlaced")), closing = date(text(o, "ClosureDate"));
            return placed == null || closing == null ? 0 : ChronoUnit.DAYS.between(placed, closing);
        }) / deals.size());
        return entry;
    }

    private static JsonObject item(List<JsonObject> entries) {
        JsonObject item = new JsonObject();
        item.add("data", array(entries));
        return item;
    }

    private static String status(JsonObject opportunity) {
        for (String status : STATUSES)
            if (status.equalsIgnoreCase(text(opportunity, "Status"))) return status;
        return "Open";
    }

    // ------------------------------------------------------------------ targets and the trend

    /** The rep's revenue target flagged active (the latest starting one), or null. */
    private static JsonObject activeRevenueTarget(Store store, String email) {
        JsonObject active = null;
        for (JsonObject target : mine(store, "targets", email))
            if (text(target, "TargetType").equalsIgnoreCase("revenue") && text(target, "Active").equalsIgnoreCase("true")
                    && (active == null || date(text(target, "StartDate")).isAfter(date(text(active, "StartDate")))))
                active = target;
        return active;
    }

    /**
     * One day of the trend: per kind, the targets of that kind in force on the day against what
     * was achieved from the first of its month up to it (appointments attended, sales, leads
     * placed, products sold).
     */
    private static JsonObject trendDay(Store store, String email, LocalDate day) {
        LocalDate first = day.withDayOfMonth(1);
        JsonObject row = new JsonObject();
        row.addProperty("date", day.atStartOfDay().format(TREND_TIME));
        row.addProperty("appointmentsTarget", target(store, email, "appointments", day));
        row.addProperty("appointmentsAchieved", attended(appointments(store, email, first, day)).size());
        row.addProperty("revenueTarget", target(store, email, "revenue", day));
        row.addProperty("revenueAchieved", sum(sales(store, email, first, day), DashboardActions::amount));
        row.addProperty("leadsTarget", target(store, email, "leads", day));
        row.addProperty("leadsAchieved", opportunities(store, email, first, day, o -> true).size());
        row.addProperty("productsTarget", target(store, email, "products", day));
        row.addProperty("productsAchieved", sum(sales(store, email, first, day), DashboardActions::quantity));
        return row;
    }

    private static double target(Store store, String email, String type, LocalDate day) {
        return sum(filter(mine(store, "targets", email), t -> text(t, "TargetType").equalsIgnoreCase(type)
                && within(day, date(text(t, "StartDate")), date(text(t, "EndDate")))), t -> number(t, "TargetValue"));
    }

    private static boolean overlaps(JsonObject target, LocalDate from, LocalDate to) {
        LocalDate start = date(text(target, "StartDate")), end = date(text(target, "EndDate"));
        return (to == null || start == null || !start.isAfter(to)) && (from == null || end == null || !end.isBefore(from));
    }

    // ------------------------------------------------------------------ remuneration and payslip

    /** The record of a collection for the rep and the month of day ("month" MM/yyyy), or null. */
    private static JsonObject monthly(Store store, String collection, JsonObject user, LocalDate day) {
        for (JsonObject record : mine(store, collection, text(user, "email")))
            if (text(record, "month").equals(day.format(MONTH))) return record;
        return null;
    }

    private static double salesOfMonth(Store store, JsonObject user, LocalDate day) {
        return sum(sales(store, text(user, "email"), day.withDayOfMonth(1), YearMonth.from(day).atEndOfMonth()), DashboardActions::amount);
    }

    /** The month's commission: its stored percentage of the month's sales (0 without a remuneration). */
    private static double commission(Store store, JsonObject user, LocalDate day) {
        JsonObject pay = monthly(store, "remunerations", user, day);
        return pay == null ? 0 : Math.round(salesOfMonth(store, user, day) * number(pay, "commissionPercentage")) / 100.0;
    }

    /**
     * The month's payslip from its payroll record (all figures 0 when there is none): the stored
     * earnings and deductions, the month's commission as incentives, the gross and net pay, and
     * the month's sales against its revenue target and the outlets sold to or visited.
     */
    private static JsonObject payslip(Store store, JsonObject user, LocalDate day) {
        JsonObject payroll = monthly(store, "payrolls", user, day);
        JsonObject slip = new JsonObject();
        slip.addProperty("username", text(user, "fullName"));
        slip.addProperty("salesunitname", text(user, "salesUnitName"));
        String[] kept = {"proratedSalary", "internetAllowance", "proratedFuelAllowance", "fareAllowance", "paye",
                "nhifInsuranceRelief", "taxRelief", "houseLevy", "nhif", "nssf", "nita", "daysWorked"};
        for (String key : kept) slip.addProperty(key, payroll == null ? 0 : number(payroll, key));
        double incentives = payroll == null ? 0 : commission(store, user, day);
        slip.addProperty("incentives", incentives);
        double gross = number(slip, "proratedSalary") + number(slip, "internetAllowance") + number(slip, "proratedFuelAllowance")
                + number(slip, "fareAllowance") + incentives;
        double deductions = number(slip, "paye") - number(slip, "nhifInsuranceRelief") - number(slip, "taxRelief")
                + number(slip, "houseLevy") + number(slip, "nhif") + number(slip, "nssf") + number(slip, "nita");
        slip.addProperty("grossSalary", gross);
        slip.addProperty("netSalary", gross - deductions);
        slip.addProperty("daysWorked", (int) number(slip, "daysWorked"));
        LocalDate first = day.withDayOfMonth(1), last = YearMonth.from(day).atEndOfMonth();
        String email = text(user, "email");
        double sales = payroll == null ? 0 : salesOfMonth(store, user, day), target = target(store, email, "revenue", first);
        Set<String> outlets = distinct(payroll == null ? List.of() : sales(store, email, first, last), o -> text(o, "clientId"));
        outlets.addAll(distinct(payroll == null ? List.of() : attended(appointments(store, email, first, last)), a -> text(a, "clientId")));
        slip.addProperty("achievements", sales);
        slip.addProperty("percentageAchievements", target == 0 ? 0 : Math.round(sales / target * 10000) / 100.0);
        slip.addProperty("outletsCovered", outlets.size());
        slip.addProperty("averageOutletsCovered", number(slip, "daysWorked") == 0 ? 0
                : Math.round(outlets.size() / number(slip, "daysWorked") * 100) / 100.0);
        return slip;
    }

    // ------------------------------------------------------------------ client accounts

    /** The client's credit orders, oldest first. */
    private static List<JsonObject> invoices(Store store, JsonObject client) {
        List<JsonObject> invoices = filter(store.findAll("orders", "clientId", text(client, "Id")),
                o -> text(o, "saleType").equalsIgnoreCase("credit") && date(text(o, "datePlaced")) != null);
        invoices.sort(Comparator.comparing(o -> date(text(o, "datePlaced"))));
        return invoices;
    }

    /** The client's payments received by today, or (future) those dated later. */
    private static List<JsonObject> payments(Store store, JsonObject client, boolean future) {
        return filter(store.findAll("clientPayments", "clientId", text(client, "Id")),
                p -> date(text(p, "date")) != null && date(text(p, "date")).isAfter(LocalDate.now()) == future);
    }

    /** Each invoice with what is left to pay once the payments received settle the oldest first. */
    private static Map<JsonObject, Double> unpaid(Store store, JsonObject client) {
        double paid = sum(payments(store, client, false), p -> number(p, "amount"));
        Map<JsonObject, Double> unpaid = new LinkedHashMap<>();
        for (JsonObject invoice : invoices(store, client)) {
            double settled = Math.min(paid, amount(invoice));
            paid -= settled;
            unpaid.put(invoice, amount(invoice) - settled);
        }
        return unpaid;
    }

    private static JsonObject agings(Store store, JsonObject client) {
        double[] buckets = new double[5];
        unpaid(store, client).forEach((invoice, balance) -> {
            long age = ChronoUnit.DAYS.between(date(text(invoice, "datePlaced")), LocalDate.now());
            buckets[age <= 30 ? 0 : age <= 60 ? 1 : age <= 90 ? 2 : age <= 120 ? 3 : 4] += balance;
        });
        JsonObject account = store.find("clientAccounts", "clientId", text(client, "Id"));
        JsonObject agings = new JsonObject();
        agings.addProperty("BalanceDue", buckets[0] + buckets[1] + buckets[2] + buckets[3] + buckets[4]);
        agings.addProperty("CreditLine", account == null ? 0 : number(account, "creditLine"));
        agings.addProperty("FutureRemittance", sum(payments(store, client, true), p -> number(p, "amount")));
        agings.addProperty("ZeroTo30", buckets[0]);
        agings.addProperty("ThirtyOneTo60", buckets[1]);
        agings.addProperty("SixtyOneTo90", buckets[2]);
        agings.addProperty("NinetyOneTo120", buckets[3]);
        agings.addProperty("OneTwentyPlus", buckets[4]);
        return agings;
    }

    private static JsonObject statementLine(String date, String reference, String description, double debit, double credit) {
        JsonObject line = new JsonObject();
        line.addProperty("Date", date);
        line.addProperty("Reference", reference);
        line.addProperty("Description", description);
        line.addProperty("Debit", debit);
        line.addProperty("Credit", credit);
        return line;
    }

    /** One page (1-based, ten rows) of the rows: {data, page, totalPages}. */
    private static JsonObject page(JsonArray rows, String page) {
        int number = page == null || !page.matches("\\d+") ? 1 : Math.max(1, Integer.parseInt(page));
        JsonArray data = new JsonArray();
        for (int i = (number - 1) * PAGE_SIZE; i < Math.min(rows.size(), number * PAGE_SIZE); i++) data.add(rows.get(i));
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        reply.addProperty("page", number);
        reply.addProperty("totalPages", Math.max(1, (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        return reply;
    }

    // ------------------------------------------------------------------ the stored records

    /** The rep's orders placed from..to (a null end is open), oldest first. */
    private static List<JsonObject> sales(Store store, String email, LocalDate from, LocalDate to) {
        List<JsonObject> sales = filter(mine(store, "orders", email), o -> within(date(text(o, "datePlaced")), from, to));
        sales.sort(Comparator.comparing(o -> date(text(o, "datePlaced"))));
        return sales;
    }

    /** Sales as the app reads them, newest first when asked. */
    private static JsonArray saleRows(Store store, List<JsonObject> sales, boolean newestFirst) {
        List<JsonObject> ordered = new ArrayList<>(sales);
        if (newestFirst) Collections.reverse(ordered);
        JsonArray rows = new JsonArray();
        for (JsonObject order : ordered) {
            JsonObject contact = null;
            for (JsonObject c : store.records("clientContacts"))
                if (c.has("clientContactPK") && text(c.getAsJsonObject("clientContactPK"), "clientContactID").equals(text(order, "clientContactId")))
                    contact = c;
            JsonObject sale = new JsonObject();
            sale.addProperty("amount", amount(order));
            sale.addProperty("clientContact", contact == null ? "" : text(contact, "firstName") + " " + text(contact, "lastName"));
            sale.addProperty("clientName", clientName(store, order));
            sale.addProperty("clientRef", text(order, "clientRef"));
            sale.addProperty("datePlaced", date(text(order, "datePlaced")).atStartOfDay().format(SALE_TIME));
            sale.addProperty("orderNo", reference(order));
            sale.addProperty("orderNotes", text(order, "orderNotes"));
            sale.addProperty("saleType", text(order, "saleType"));
            sale.addProperty("products", order.has("products") ? order.getAsJsonArray("products").size() : 0);
            sale.addProperty("volume", quantity(order));
            sale.addProperty("unitOfMeasure", "units");
            rows.add(sale);
        }
        return rows;
    }

    /** The lines of the rep's sales in the request's range, each with its client's name. */
    private static List<JsonObject> saleLines(Store store, String email, Request req) {
        List<JsonObject> lines = new ArrayList<>();
        for (JsonObject order : sales(store, email, date(req.param("startDate")), date(req.param("endDate"))))
            for (JsonElement element : order.getAsJsonArray("products")) {
                JsonObject line = element.getAsJsonObject().deepCopy();
                line.addProperty("clientName", clientName(store, order));
                lines.add(line);
            }
        return lines;
    }

    /** {key: name, value: amount, quantity} of sale lines. */
    private static JsonObject totals(String name, String key, List<JsonObject> lines) {
        JsonObject row = new JsonObject();
        row.addProperty(key, name);
        if (lines.isEmpty()) return row;
        row.addProperty("value", sum(lines, l -> number(l, "price") * number(l, "quantity")));
        row.addProperty("quantity", sum(lines, l -> number(l, "quantity")));
        return row;
    }

    private static double amount(JsonObject order) {
        double amount = 0;
        for (JsonElement line : order.has("products") ? order.getAsJsonArray("products") : new JsonArray())
            amount += number(line.getAsJsonObject(), "price") * number(line.getAsJsonObject(), "quantity");
        return amount;
    }

    private static double quantity(JsonObject order) {
        double quantity = 0;
        for (JsonElement line : order.has("products") ? order.getAsJsonArray("products") : new JsonArray())
            quantity += number(line.getAsJsonObject(), "quantity");
        return quantity;
    }

    private static String reference(JsonObject order) {
        return text(order, "ourRef").isEmpty() ? text(order, "id") : text(order, "ourRef");
    }

    private static String clientName(Store store, JsonObject order) {
        JsonObject client = store.find("clients", "Id", text(order, "clientId"));
        return client == null ? "" : text(client, "Name");
    }

    /** The rep's appointments (time off left out) starting from..to. */
    private static List<JsonObject> appointments(Store store, String email, LocalDate from, LocalDate to) {
        JsonObject rep = store.user(email);
        return filter(store.records("appointments"), a -> rep != null && !text(a, "Type").equalsIgnoreCase("timeout")
                && (text(a, "salesRepEmail").equalsIgnoreCase(text(rep, "email")) || text(a, "salesRepId").equals(text(rep, "id")) || text(a, "SaleRepId").equals(text(rep, "id")))
                && within(date(text(a, "StartDate")), from, to));
    }

    private static List<JsonObject> attended(List<JsonObject> appointments) {
        return filter(appointments, a -> text(a, "Status").equalsIgnoreCase("attended"));
    }

    /** The rep's opportunities placed from..to that pass the test. */
    private static List<JsonObject> opportunities(Store store, String email, LocalDate from, LocalDate to, Predicate<JsonObject> test) {
        return filter(mine(store, "opportunities", email), o -> within(date(text(o, "DatePlaced")), from, to) && test.test(o));
    }

    /** The records of a collection whose salesRepEmail is this e-mail. */
    private static List<JsonObject> mine(Store store, String collection, String email) {
        return email == null ? new ArrayList<>() : store.findAll(collection, "salesRepEmail", email);
    }

    private static List<JsonObject> filter(List<JsonObject> records, Predicate<JsonObject> test) {
        List<JsonObject> kept = new ArrayList<>();
        for (JsonObject record : records) if (test.test(record)) kept.add(record);
        return kept;
    }

    private static Map<String, List<JsonObject>> group(List<JsonObject> records, Function<JsonObject, String> key) {
        Map<String, List<JsonObject>> groups = new LinkedHashMap<>();
        for (JsonObject record : records) groups.computeIfAbsent(key.apply(record), k -> new ArrayList<>()).add(record);
        return groups;
    }

    private static Set<String> distinct(List<JsonObject> records, Function<JsonObject, String> key) {
        Set<String> keys = new LinkedHashSet<>();
        for (JsonObject record : records) keys.add(key.apply(record));
        return keys;
    }

    private static double sum(List<JsonObject> records, java.util.function.ToDoubleFunction<JsonObject> value) {
        double sum = 0;
        for (JsonObject record : records) sum += value.applyAsDouble(record);
        return sum;
    }

    /** Whether the day lies from..to (either may be null: open); an unknown day never does. */
    private static boolean within(LocalDate day, LocalDate from, LocalDate to) {
        return day != null && (from == null || !day.isBefore(from)) && (to == null || !day.isAfter(to));
    }

    /** A date as the records and the app write it: dd/MM/yyyy (a time may follow), dd MMM yyyy or yyyyMMdd; null otherwise. */
    static LocalDate date(String text) {
        if (text == null) return null;
        String t = text.trim();
        try {
            if (t.matches("\\d{8}")) return LocalDate.parse(t, DateTimeFormatter.BASIC_ISO_DATE);
            if (t.matches("\\d{1,2}/\\d{1,2}/\\d{4}.*")) {
                String[] parts = t.split("[/ ]");
                return LocalDate.of(Integer.parseInt(parts[2]), Integer.parseInt(parts[1]), Integer.parseInt(parts[0]));
            }
            return t.length() >= 11 ? LocalDate.parse(t.substring(0, 11), TARGET_DAY) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A member as a number (numbers sent as text too); 0 when absent or not a number. */
    private static double number(JsonObject record, String key) {
        try {
            return Double.parseDouble(text(record, key).replace(",", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
