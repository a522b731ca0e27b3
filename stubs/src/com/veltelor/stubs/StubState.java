/*
 * Part of the API stand-in in stubs/ (the replacement of the owner app's backend server, which can't
 * be had): the state it loads from its data file (stubs/data.json) and everything its replies are
 * computed from. ApiStub serves it over HTTP.
 */
package com.veltelor.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;

final class StubState {

    /** A refused request: its status and message go into the reply envelope. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    static final class Owner {
        String userId, phone, name, money, income;
        int status, type;
        List<JsonObject> accounts = new ArrayList<>(), flows = new ArrayList<>(), withdrawals = new ArrayList<>();
    }

    static final class Rule {
        String plate, from, to;
        JsonArray shifts; // [[shift code, driver, price], ...]
        int restEvery, owedEvery;
        double owedRatio;
    }

    static final class Advert {
        int id;
        String image, link;
    }

    static final class Data {
        List<Owner> owners = new ArrayList<>();
        List<JsonObject> cars = new ArrayList<>(), violations = new ArrayList<>(), accidents = new ArrayList<>(),
                maintenance = new ArrayList<>();
        List<Rule> shiftRules = new ArrayList<>();
        List<Advert> adverts = new ArrayList<>();
        JsonObject version;
    }

    /** One daily shift bill (generated from the rules). */
    record Bill(String plate, String carNo, LocalDate date, String shift, String driver, double confirmed, double paid) {
    }

    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    final Data data;
    final Path dir;
    final List<Bill> bills = new ArrayList<>();

    StubState(Path dataFile) throws IOException {
        dir = dataFile.toAbsolutePath().getParent();
        try (Reader r = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(r, Data.class);
        }
        for (Owner o : data.owners) {
            if (o.accounts == null) o.accounts = new ArrayList<>();
            if (o.flows == null) o.flows = new ArrayList<>();
            if (o.withdrawals == null) o.withdrawals = new ArrayList<>();
            if (o.money == null) o.money = "0.00";
            if (o.income == null) o.income = "0.00";
        }
        for (Rule rule : data.shiftRules) generate(rule);
    }

    private void generate(Rule rule) {
        JsonObject car = carByPlate(rule.plate);
        String carNo = car == null ? null : str(car, "carNo");
        LocalDate from = LocalDate.parse(rule.from), to = LocalDate.parse(rule.to);
        int n = 0;
        for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
            long day = ChronoUnit.DAYS.between(from, d);
            if (rule.restEvery > 0 && (day + 1) % rule.restEvery == 0) continue; // the car stands idle
            for (JsonElement e : rule.shifts) {
                JsonArray s = e.getAsJsonArray();
                double price = s.get(2).getAsDouble();
                n++;
                double paid = rule.owedEvery > 0 && n % rule.owedEvery == 0 ? round(price * rule.owedRatio) : price;
                bills.add(new Bill(rule.plate, carNo, d, s.get(0).getAsString(), s.get(1).getAsString(), price, paid));
            }
        }
    }

    // ---------------------------------------------------------------- lookups

    Owner ownerByPhone(String phone) {
        return data.owners.stream().filter(o -> o.phone.equals(phone)).findFirst().orElse(null);
    }

    Owner ownerById(String userId) {
        return data.owners.stream().filter(o -> o.userId.equals(userId)).findFirst().orElse(null);
    }

    JsonObject carByPlate(String plate) {
        return data.cars.stream().filter(c -> plate.equals(str(c, "plateNumber"))).findFirst().orElse(null);
    }

    List<JsonObject> cars(Owner o) {
        return data.cars.stream().filter(c -> o.userId.equals(str(c, "ownerId")))
                .sorted(Comparator.comparingInt(c -> c.get("id").getAsInt())).collect(Collectors.toList());
    }

    private Set<String> plates(Owner o) {
        return cars(o).stream().map(c -> str(c, "plateNumber")).collect(Collectors.toSet());
    }

    List<Bill> bills(Owner o) {
        Set<String> plates = plates(o);
        return bills.stream().filter(b -> plates.contains(b.plate)).collect(Collectors.toList());
    }

    /** Violations, accidents or maintenance records of the owner's cars, newest first by dateField. */
    List<JsonObject> records(Owner o, List<JsonObject> all, String dateField) {
        Set<String> plates = plates(o);
        return all.stream().filter(r -> plates.contains(str(r, "plateNumber")))
                .sorted(Comparator.comparing((JsonObject r) -> str(r, dateField), Comparator.nullsLast(Comparator.naturalOrder())).reversed())
                .collect(Collectors.toList());
    }

    Advert advert(int id) {
        return data.adverts.stream().filter(a -> a.id == id).findFirst().orElse(null);
    }

    /** The files the data names (advert images, the version's APK): the only ones served. */
    boolean isServedFile(String name) {
        return data.adverts.stream().anyMatch(a -> name.equals(a.image))
                || data.version != null && name.equals(str(data.version, "file"));
    }

    // ---------------------------------------------------------------- computed replies

    JsonObject overview(Owner o) {
        JsonObject r = new JsonObject();
        r.addProperty("carCount", cars(o).size());
        r.addProperty("shiftCount", bills(o).size());
        r.addProperty("violateCount", records(o, data.violations, "occurDate").size());
        r.addProperty("accdientCount", records(o, data.accidents, "accidentTime").size());
        r.addProperty("maintenanceCount", records(o, data.maintenance, "arriveTime").size());
        return r;
    }

    /** One ShiftBean per year (newest first) with its months (newest first) and the rates of its latest month. */
    List<JsonObject> shiftYears(Owner o) {
        TreeMap<Integer, TreeMap<YearMonth, double[]>> years = new TreeMap<>(Comparator.reverseOrder());
        for (Bill b : bills(o)) {
            double[] sum = years.computeIfAbsent(b.date.getYear(), y -> new TreeMap<>(Comparator.reverseOrder()))
                    .computeIfAbsent(YearMonth.from(b.date), m -> new double[2]);
            sum[0] += b.confirmed;
            sum[1] += b.paid;
        }
        List<JsonObject> out = new ArrayList<>();
        years.forEach((year, months) -> {
            JsonObject y = new JsonObject();
            JsonArray list = new JsonArray();
            double confirmed = 0, paid = 0;
            for (Map.Entry<YearMonth, double[]> m : months.entrySet()) {
                JsonObject row = new JsonObject();
                row.addProperty("scheduleDate", m.getKey().atDay(1).toString());
                row.addProperty("confirmedPrice", round(m.getValue()[0]));
                row.addProperty("paidPrice", round(m.getValue()[1]));
                list.add(row);
                confirmed += m.getValue()[0];
                paid += m.getValue()[1];
            }
            String[] rates = rates(o, months.firstKey());
            y.addProperty("year", year);
            y.addProperty("sumConfirmPrice", round(confirmed));
            y.addProperty("sumPaidPrice", round(paid));
            y.addProperty("currentEmpty", rates[0]);
            y.addProperty("currentFull", rates[1]);
            y.add("carOwnerClassesBillStatisticsModelList", list);
            out.add(y);
        });
        return out;
    }

    /**
     * Vacancy and full-shift rates of a month over the cars that ran in it: vacancy = empty day/night
     * slots / all slots (a full shift "30" fills both), full-shift rate = full-shift car-days / car-days.
     */
    String[] rates(Owner o, YearMonth month) {
        Map<String, Map<LocalDate, List<String>>> byCar = new HashMap<>();
        for (Bill b : bills(o)) {
            if (YearMonth.from(b.date).equals(month))
                byCar.computeIfAbsent(b.plate, p -> new HashMap<>()).computeIfAbsent(b.date, d -> new ArrayList<>()).add(b.shift);
        }
        int carDays = byCar.size() * month.lengthOfMonth();
        if (carDays == 0) return new String[]{null, null};
        int filled = 0, full = 0;
        for (Map<LocalDate, List<String>> days : byCar.values()) {
            for (List<String> shifts : days.values()) {
                if (shifts.contains("30")) {
                    full++;
                    filled += 2;
                } else {
                    filled += Math.min(2, shifts.size());
                }
            }
        }
        return new String[]{percent(2.0 * carDays - filled, 2.0 * carDays), percent(full, carDays)};
    }

    /** Per car of a month: confirmed and paid sums (StatisticsModelBean rows), by plate. */
    List<JsonObject> shiftCars(Owner o, YearMonth month, String plate) {
        TreeMap<String, double[]> sums = new TreeMap<>();
        for (Bill b : bills(o)) {
            if (!YearMonth.from(b.date).equals(month) || !plate.isEmpty() && !plate.equals(b.plate)) continue;
            double[] s = sums.computeIfAbsent(b.plate, p -> new double[2]);
            s[0] += b.confirmed;
            s[1] += b.paid;
        }
        List<JsonObject> out = new ArrayList<>();
        sums.forEach((p, s) -> {
            JsonObject car = carByPlate(p), row = new JsonObject();
            row.addProperty("plateNumber", p);
            row.addProperty("carNo", car == null ? null : str(car, "carNo"));
            row.addProperty("name", car == null ? null : str(car, "name"));
            row.addProperty("scheduleDate", month.atDay(1).toString());
            row.addProperty("confirmedPrice", round(s[0]));
            row.addProperty("paidPrice", round(s[1]));
            out.add(row);
        });
        return out;
    }

    /** A car's daily bills of a month (all cars' when plate is empty), by date then shift. */
    List<JsonObject> shiftDetail(Owner o, YearMonth month, String plate) {
        return bills(o).stream()
                .filter(b -> YearMonth.from(b.date).equals(month) && (plate.isEmpty() || plate.equals(b.plate)))
                .sorted(Comparator.comparing(Bill::date).thenComparing(Bill::plate).thenComparing(Bill::shift))
                .map(b -> {
                    JsonObject row = new JsonObject();
                    row.addProperty("scheduleDate", b.date.toString());
                    row.addProperty("shift", b.shift);
                    row.addProperty("name", b.driver);
                    row.addProperty("plateNumber", b.plate);
                    row.addProperty("carNo", b.carNo);
                    row.addProperty("confirmedPrice", b.confirmed);
                    row.addProperty("paidPrice", b.paid);
                    return row;
                }).collect(Collectors.toList());
    }

    // ---------------------------------------------------------------- wallet

    JsonObject account(Owner o, int type) {
        return o.accounts.stream().filter(a -> a.get("type").getAsInt() == type).findFirst().orElse(null);
    }

    JsonObject wallet(Owner o) {
        JsonObject w = new JsonObject();
        w.addProperty("name", o.name);
        w.addProperty("money", o.money);
        w.addProperty("income", o.income);
        w.addProperty("status", o.accounts.isEmpty() ? 0 : 1); // 1: a payout account is bound
        return w;
    }

    /** The bound account of the type, or an empty one of that type (the forms take a non-null bean). */
    JsonObject accountOrEmpty(Owner o, int type) {
        JsonObject a = account(o, type);
        if (a != null) return a;
        JsonObject empty = new JsonObject();
        empty.addProperty("type", type);
        empty.addProperty("name", "");
        empty.addProperty("number", "");
        empty.addProperty("bank", "");
        empty.addProperty("status", 0);
        return empty;
    }

    JsonObject bind(Owner o, int type, String name, String number, String bank) {
        JsonObject a = account(o, type);
        if (a == null) {
            a = new JsonObject();
            a.addProperty("id", o.accounts.stream().mapToInt(x -> x.get("id").getAsInt()).max().orElse(0) + 1);
            o.accounts.add(a);
        }
        a.addProperty("type", type);
        a.addProperty("name", name);
        a.addProperty("number", number);
        a.addProperty("bank", type == 2 ? bank : "");
        a.addProperty("ownerAccountId", o.userId);
        a.addProperty("validFlag", "Y");
        a.addProperty("status", 1);
        return a;
    }

    /** Moves the whole balance into a new withdrawal record (status 1) and an expense flow record. */
    JsonObject cashApply(Owner o, int type) {
        JsonObject a = account(o, type);
        if (a == null) throw new Fail(400, type == 1 ? "请先绑定支付宝账户" : "请先绑定银行卡账户");
        BigDecimal balance = new BigDecimal(o.money);
        if (balance.compareTo(BigDecimal.ONE) <= 0) throw new Fail(400, "余额不足1元无法提现");
        int id = data.owners.stream().flatMap(x -> x.withdrawals.stream()).mapToInt(w -> w.get("id").getAsInt()).max().orElse(0) + 1;
        String now = LocalDateTime.now().format(STAMP), money = money(balance);
        JsonObject w = new JsonObject();
        w.addProperty("id", id);
        w.addProperty("type", type);
        w.addProperty("number", str(a, "number"));
        w.addProperty("bank", str(a, "bank"));
        w.addProperty("money", money);
        w.addProperty("status", 1);
        w.addProperty("remark", "");
        w.addProperty("gmtCreate", now);
        o.withdrawals.add(w);
        JsonObject f = new JsonObject();
        f.addProperty("number", "W" + now.replaceAll("\\D", "") + id);
        f.addProperty("money", money);
        f.addProperty("type", 2);
        f.addProperty("itemName", "提现");
        f.addProperty("remark", "提现申请 #" + id);
        f.addProperty("gmtCreate", now);
        o.flows.add(f);
        o.money = money(BigDecimal.ZERO);
        return withOwnerName(o, w);
    }

    /** Flow records, newest first. */
    List<JsonObject> flows(Owner o) {
        return o.flows.stream().sorted(Comparator.comparing((JsonObject f) -> str(f, "gmtCreate")).reversed()).collect(Collectors.toList());
    }

    /** Withdrawal records, newest first. */
    List<JsonObject> withdrawals(Owner o) {
        return o.withdrawals.stream().sorted(Comparator.comparing((JsonObject w) -> w.get("id").getAsInt()).reversed())
                .map(w -> withOwnerName(o, w)).collect(Collectors.toList());
    }

    JsonObject withdrawal(Owner o, int id) {
        return o.withdrawals.stream().filter(w -> w.get("id").getAsInt() == id).findFirst().map(w -> withOwnerName(o, w)).orElse(null);
    }

    private static JsonObject withOwnerName(Owner o, JsonObject w) {
        JsonObject copy = w.deepCopy();
        copy.addProperty("ownerName", o.name);
        return copy;
    }

    // ---------------------------------------------------------------- helpers

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static double round(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String percent(double part, double whole) {
        return BigDecimal.valueOf(100.0 * part / whole).setScale(1, RoundingMode.HALF_UP).toPlainString() + "%";
    }
}
