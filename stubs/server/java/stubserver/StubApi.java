package stubserver;

import static stubserver.Json.obj;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * The stand-in backend's data (seeded from seed.txt) and its calls, one method per path under
 * /NurseWebPhp/public/Api/app/. Every answer is {"code", "message", "data"} plus the top-level keys
 * that some beans read (regFlag, promotionCount, inviteCount, leftInviteCount, book_list).
 */
final class StubApi {
    private static final String MOBILE = "1[3-9]\\d{9}";
    private static final String PASSWORD = "[A-Za-z0-9_]{1,20}";

    static final class Nurse {
        String id, mobile, password, userName, avatar, isLock, income;
        int commentCount, leCoin;
    }

    static final class Order {
        String id, lmTid, cId, serverType, contact, content, finishNurse;
        List<String> tags;
        long postdate;
        int lmMangs;
    }

    static final class Join {
        String orderId, nurseId, name, avatar, desc;
        long seq;
    }

    static final class Gift {
        String id, name, imgPath, unit;
        int numLeft, originalPrice, coinPrice;
    }

    static final class Dorm {
        String id, cId, name, address, phone, pic;
        int bedNum, price;
    }

    static final class Bill {
        String nurseId, kind, changeValue, relateType, logDesc, isRev;
        long logTime, seq;
    }

    static final class Invite {
        String nurseId, mobile, name, status, statusName, avatar, relateId;
        long addTime, seq;
    }

    private final long now = System.currentTimeMillis() / 1000;
    private final SecureRandom random = new SecureRandom();
    private long seq;
    private int promotionCount;
    private final Map<String, String> cities = new HashMap<>();
    private final Map<String, String> orderTypes = new LinkedHashMap<>();
    private final List<Nurse> nurses = new ArrayList<>();
    private final List<Order> orders = new ArrayList<>();
    private final List<Join> joins = new ArrayList<>();
    private final List<Object> slides = new ArrayList<>();
    private final List<Object> activities = new ArrayList<>();
    private final List<Gift> gifts = new ArrayList<>();
    private final List<Dorm> dorms = new ArrayList<>();
    private final List<String[]> checkIns = new ArrayList<>();
    private final List<Bill> bills = new ArrayList<>();
    private final List<Invite> invites = new ArrayList<>();
    private final List<Map<String, Object>> dynamics = new ArrayList<>();
    private final List<Map<String, String>> leads = new ArrayList<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, LocalDate> sharedOn = new HashMap<>();

    StubApi(Path seedFile) throws IOException {
        for (String line : Files.readAllLines(seedFile, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|", -1);
            switch (f[0]) {
                case "city": cities.put(f[1], f[2]); break;
                case "ordertype": orderTypes.put(f[1], f[2]); break;
                case "nurse": {
                    Nurse n = new Nurse();
                    n.id = f[1]; n.mobile = f[2]; n.password = f[3]; n.userName = f[4]; n.avatar = f[5];
                    n.isLock = f[6]; n.commentCount = Integer.parseInt(f[7]); n.leCoin = Integer.parseInt(f[8]);
                    n.income = f[9];
                    nurses.add(n);
                    break;
                }
                case "order": {
                    Order o = new Order();
                    o.id = f[1]; o.lmTid = f[2]; o.cId = f[3]; o.serverType = f[4];
                    o.postdate = now - Long.parseLong(f[5]); o.contact = f[6];
                    o.tags = f[7].isEmpty() ? new ArrayList<>() : Arrays.asList(f[7].split(","));
                    o.content = f[8]; o.lmMangs = Integer.parseInt(f[9]); o.finishNurse = f[10];
                    orders.add(o);
                    break;
                }
                case "join": {
                    Join j = new Join();
                    j.orderId = f[1]; j.nurseId = f[2].isEmpty() ? null : f[2]; j.name = f[3]; j.avatar = f[4];
                    j.desc = f[5]; j.seq = ++seq;
                    joins.add(j);
                    break;
                }
                case "slide": slides.add(obj("picUrl", f[1], "jumpUrl", f[2])); break;
                case "activity":
                    activities.add(obj("activityName", f[1], "activityDesc", f[2], "activityLogo", f[3],
                            "activityKeyword", f[4], "activityStatus", f[5], "isActivity", true));
                    break;
                case "gift": {
                    Gift g = new Gift();
                    g.id = f[1]; g.name = f[2]; g.imgPath = f[3]; g.numLeft = Integer.parseInt(f[4]); g.unit = f[5];
                    g.originalPrice = Integer.parseInt(f[6]); g.coinPrice = Integer.parseInt(f[7]);
                    gifts.add(g);
                    break;
                }
                case "dorm": {
                    Dorm d = new Dorm();
                    d.id = f[1]; d.cId = f[2]; d.name = f[3]; d.address = f[4]; d.phone = f[5];
                    d.bedNum = Integer.parseInt(f[6]); d.price = Integer.parseInt(f[7]); d.pic = f[8];
                    dorms.add(d);
                    break;
                }
                case "checkin": checkIns.add(new String[]{f[1], f[2], f[3], f[4]}); break;
                case "bill": addBill(f[1], f[2], f[3], f[4], f[5], f[6], now - Long.parseLong(f[7])); break;
                case "invite": {
                    Invite i = new Invite();
                    i.nurseId = f[1]; i.mobile = f[2]; i.name = f[3]; i.status = f[4]; i.statusName = f[5];
                    i.avatar = f[6]; i.addTime = now - Long.parseLong(f[7]); i.relateId = ""; i.seq = ++seq;
                    invites.add(i);
                    break;
                }
                case "dynamic":
                    dynamics.add(obj("nurseId", f[1], "name", f[2], "nurse_pic", f[3], "updateItem", f[4],
                            "logDesc", f[5], "operatorId", f[1],
                            "addTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                                    .format(new Date((now - Long.parseLong(f[6])) * 1000))));
                    break;
                case "promotion": promotionCount = Integer.parseInt(f[1]); break;
                default: throw new IOException("seed.txt: unknown record " + line);
            }
        }
        dynamics.sort(Comparator.comparing((Map<String, Object> m) -> (String) m.get("addTime")).reversed());
    }

    /** The last SMS code sent to mobile for usage ("1" register, "2" reset), or null. */
    synchronized String smsCode(String mobile, String usage) {
        return smsCodes.get(mobile + "#" + usage);
    }

    synchronized Map<String, Object> call(String name, Map<String, String> p) {
        switch (name) {
            case "activity/activity-list": return ok("", activities);
            case "common/side-list": return ok("", slides);
            case "order/qd-list": return qdList(p);
            case "order/join-qd": return joinQd(p);
            case "order/mine-qd": return mineQd(p);
            case "order/order-type-list": return orderTypeList();
            case "order/share-order": return shareOrder(p);
            case "common/common-sms": return commonSms(p);
            case "common/share-homepage": return shareHomepage(p);
            case "nurse/nurse-dynamic-list": return dynamicList(p);
            case "user/examine-change": return examineChange(p);
            case "user/nurse-register": return nurseRegister(p);
            case "user/acquire-sms-verif": return acquireSms(p);
            case "user/examine-verif": return examineVerif(p);
            case "user/reset-password": return resetPassword(p);
            case "user/change-password": return changePassword(p);
            case "user/nurse-info": return nurseInfo(p);
            case "user/nurse-coin-log": return billList(p, "coin");
            case "user/nurse-income": return billList(p, "income");
            case "user/invite-list": return inviteList(p);
            case "user/nurse-invite": return nurseInvite(p);
            case "exchange/coin-gift-list": return giftList(p);
            case "exchange/coin-exchange-order": return exchangeGift(p);
            case "exchange/dorm-list": return dormList(p);
            case "exchange/dorm-info": return dormInfo(p);
            case "exchange/exchange-dorm": return exchangeDorm(p);
            default: return err(-404, "未知接口：" + name);
        }
    }

    // ---- orders ----

    private Map<String, Object> qdList(Map<String, String> p) {
        String cId = p.getOrDefault("cId", "0");
        String serverType = p.getOrDefault("serverType", "0");
        List<Order> list = orders.stream()
                .filter(o -> "0".equals(cId) || cId.isEmpty() || o.cId.equals(cId))
                .filter(o -> "0".equals(serverType) || serverType.isEmpty() || o.serverType.equals(serverType))
                .sorted(Comparator.comparingLong((Order o) -> o.postdate).reversed())
                .collect(Collectors.toList());
        String nId = p.get("nId");
        return ok("", page(list, p).stream().map(o -> orderJson(o, nId)).collect(Collectors.toList()));
    }

    private Map<String, Object> joinQd(Map<String, String> p) {
        Nurse n = nurse(p.get("nId"));
        if (n == null) {
            return noNurse();
        }
        Order o = orders.stream().filter(x -> x.id.equals(p.get("orderId"))).findFirst().orElse(null);
        if (o == null) {
            return err(-1, "订单不存在");
        }
        if (o.lmMangs != 1) {
            return err(-7, "该订单已结束，请选择其他订单");
        }
        if (joined(o, n.id)) {
            return err(-6, "您已报名该订单，请勿重复报名");
        }
        Join j = new Join();
        j.orderId = o.id; j.nurseId = n.id; j.seq = ++seq;
        joins.add(j);
        return ok("报名成功，客服会尽快与您联系，请保持电话畅通", null);
    }

    private Map<String, Object> mineQd(Map<String, String> p) {
        Nurse n = nurse(p.get("nId"));
        if (n == null) {
            return noNurse();
        }
        boolean doneOnly = "2".equals(p.get("type"));
        List<Order> list = joins.stream()
                .filter(j -> n.id.equals(j.nurseId))
                .sorted(Comparator.comparingLong((Join j) -> j.seq).reversed())
                .map(j -> orders.stream().filter(o -> o.id.equals(j.orderId)).findFirst().orElse(null))
                .filter(o -> o != null && (!doneOnly || o.lmMangs != 1))
                .collect(Collectors.toList());
        return ok("", page(list, p).stream().map(o -> orderJson(o, n.id)).collect(Collectors.toList()));
    }

    private Map<String, Object> orderTypeList() {
        List<Object> list = new ArrayList<>();
        orderTypes.forEach((id, name) -> list.add(obj("id", id, "orderType", name)));
        return ok("", list);
    }

    private Map<String, Object> shareOrder(Map<String, String> p) {
        String mobile = p.get("mobile");
        if (mobile == null || !mobile.matches(MOBILE)) {
            return err(-1, "请输入正确的手机号码");
        }
        if (!orderTypes.containsValue(p.get("orderType"))) {
            return err(-1, "请选择订单类型");
        }
        Nurse n = nurse(p.get("nId"));
        Map<String, String> lead = new LinkedHashMap<>(p);
        leads.add(lead);
        if (n != null) {
            credit(n, 20, "4", "分享订单奖励");
        }
        return ok("提交成功", null);
    }

    private Map<String, Object> orderJson(Order o, String nId) {
        List<Join> orderJoins = joins.stream().filter(j -> j.orderId.equals(o.id))
                .sorted(Comparator.comparingLong((Join j) -> j.seq).reversed()).collect(Collectors.toList());
        List<Object> joinList = orderJoins.stream().limit(3).map(this::joinJson).collect(Collectors.toList());
        return obj("orderId", o.id, "lmTid", o.lmTid, "postdate", o.postdate, "content", o.content,
                "cityName", cities.getOrDefault(o.cId, ""), "tagList", o.tags,
                "orderType", orderTypes.getOrDefault(o.serverType, ""), "contact", o.contact,
                "timeValid", o.lmMangs == 1, "joinValid", nId == null || !joined(o, nId),
                "join_list", joinList, "qd_count", orderJoins.size(), "lmMangs", o.lmMangs,
                "finishNurse", o.finishNurse);
    }

    private Map<String, Object> joinJson(Join j) {
        Nurse n = nurse(j.nurseId);
        if (n == null) {
            return obj("avatar", j.avatar, "nurseName", j.name, "desc", j.desc);
        }
        String name = n.userName.matches("\\d{11}") ? n.userName.substring(0, 3) + "****" + n.userName.substring(7)
                : n.userName;
        String desc = "1".equals(n.isLock)
                ? "已认证" + (n.commentCount > 0 ? "，有" + n.commentCount + "条好评" : "") : "未认证";
        return obj("avatar", n.avatar, "nurseName", name, "desc", desc);
    }

    private boolean joined(Order o, String nId) {
        return joins.stream().anyMatch(j -> j.orderId.equals(o.id) && nId.equals(j.nurseId));
    }

    // ---- SMS, sharing, promotion ----

    private Map<String, Object> commonSms(Map<String, String> p) {
        String mobile = p.get("mobile");
        String contents = p.get("contents");
        if (mobile == null || !mobile.matches(MOBILE) || contents == null || contents.isEmpty()) {
            return err(-1, "手机号码或短信内容有误");
        }
        sms(mobile, contents);
        return ok("短信已发送", null);
    }

    private Map<String, Object> shareHomepage(Map<String, String> p) {
        Nurse n = nurse(p.get("nId"));
        if (n == null) {
            return noNurse();
        }
        String alert = "0";
        if (!LocalDate.now().equals(sharedOn.get(n.id))) {
            sharedOn.put(n.id, LocalDate.now());
            credit(n, 10, "1", "分享应用获得乐币");
            alert = "1";
        }
        return ok("", obj("share_alert_flag", alert, "change_passwd_flag", hasPassword(n) ? "1" : "0"));
    }

    private Map<String, Object> dynamicList(Map<String, String> p) {
        Map<String, Object> answer = ok("", page(dynamics, p));
        answer.put("promotionCount", promotionCount);
        return answer;
    }

    // ---- nurses ----

    private Map<String, Object> examineChange(Map<String, String> p) {
        String mobile = p.get("mobile");
        if (mobile == null || !mobile.matches(MOBILE)) {
            return err(-1, "请输入正确的手机号码");
        }
        Nurse n = nurseByMobile(mobile);
        return ok("", obj("change_passwd_flag", n != null && hasPassword(n) ? "1" : "0"));
    }

    private Map<String, Object> nurseRegister(Map<String, String> p) {
        String mobile = p.get("mobile");
        String password = p.get("password");
        if (mobile == null || !mobile.matches(MOBILE)) {
            return err(-1, "请输入正确的手机号码");
        }
        if (password == null || !password.matches(PASSWORD)) {
            return err(-1, "密码为1-20位字母、数字或下划线");
        }
        Nurse n = nurseByMobile(mobile);
        String regFlag;
        if (n != null) {
            // 老用户登录：设过密码的比对密码，否则比对手机号后四位
            if (!password.equals(hasPassword(n) ? n.password : lastFour(n.mobile))) {
                return err(-3, "密码错误，请重新输入");
            }
            regFlag = "0";
        } else {
            String verif = p.get("verif");
            if (verif != null) {
                // 注册页：凭短信验证码注册并设密码
                if (!verif.equals(smsCodes.get(mobile + "#1"))) {
                    return err(-5, "验证码错误");
                }
                smsCodes.remove(mobile + "#1");
            } else if (!password.equals(lastFour(mobile))) {
                // 登录页快速注册：密码只能是手机号后四位
                return err(-3, "密码错误，请重新输入");
            }
            n = new Nurse();
            n.id = String.valueOf(nurses.stream().mapToInt(x -> Integer.parseInt(x.id)).max().orElse(0) + 1);
            n.mobile = mobile; n.password = verif != null ? password : ""; n.userName = mobile; n.avatar = "";
            n.isLock = "0"; n.commentCount = 0; n.leCoin = 0; n.income = "0.00";
            nurses.add(n);
            for (Invite i : invites) {
                if (i.mobile.equals(mobile)) {
                    i.status = "2"; i.statusName = "已接受"; i.relateId = n.id;
                }
            }
            regFlag = "1";
        }
        Map<String, Object> answer = ok("1".equals(regFlag) ? "注册成功" : "登录成功", nurseJson(n));
        answer.put("regFlag", regFlag);
        return answer;
    }

    private Map<String, Object> acquireSms(Map<String, String> p) {
        String mobile = p.get("mobile");
        String usage = p.get("usage");
        if (mobile == null || !mobile.matches(MOBILE)) {
            return err(-1, "请输入正确的手机号码");
        }
        if (!"1".equals(usage) && !"2".equals(usage)) {
            return err(-1, "参数usage有误");
        }
        Nurse n = nurseByMobile(mobile);
        if ("1".equals(usage) && n != null) {
            return err(-2, "该手机号已注册，请直接登录");
        }
        if ("2".equals(usage) && n == null) {
            return err(-2, "该手机号尚未注册");
        }
        String code = String.valueOf(1000 + random.nextInt(9000));
        smsCodes.put(mobile + "#" + usage, code);
        sms(mobile, code);
        return ok("验证码已发送", null);
    }

    private Map<String, Object> examineVerif(Map<String, String> p) {
        String code = smsCodes.get(p.get("mobile") + "#" + p.get("usage"));
        if (code == null || !code.equals(p.get("verif"))) {
            return err(-5, "验证码错误");
        }
        return ok("验证成功", null);
    }

    private Map<String, Object> resetPassword(Map<String, String> p) {
        String mobile = p.get("mobile");
        Nurse n = nurseByMobile(mobile);
        if (n == null) {
            return err(-2, "该手机号尚未注册");
        }
        String code = smsCodes.get(mobile + "#2");
        if (code == null || !code.equals(p.get("verif"))) {
            return err(-5, "验证码错误");
        }
        String password = p.get("password");
        if (password == null || !password.matches(PASSWORD)) {
            return err(-1, "密码为1-20位字母、数字或下划线");
        }
        smsCodes.remove(mobile + "#2");
        n.password = password;
        return ok("密码重置成功", null);
    }

    private Map<String, Object> changePassword(Map<String, String> p) {
        Nurse n = nurseByMobile(p.get("mobile"));
        if (n == null) {
            return err(-2, "该手机号尚未注册");
        }
        if (!(hasPassword(n) ? n.password : lastFour(n.mobile)).equals(p.get("password"))) {
            return err(-3, "原密码错误");
        }
        String newPassword = p.get("passwordConfirm");
        if (newPassword == null || !newPassword.matches(PASSWORD)) {
            return err(-1, "密码为1-20位字母、数字或下划线");
        }
        n.password = newPassword;
        return ok("密码修改成功", null);
    }

    private Map<String, Object> nurseInfo(Map<String, String> p) {
        Nurse n = nurse(p.get("nId"));
        return n == null ? noNurse() : ok("", nurseJson(n));
    }

    private Map<String, Object> billList(Map<String, String> p, String kind) {
        Nurse n = nurse(p.get("nId"));
        if (n == null) {
            return noNurse();
        }
        List<Bill> list = bills.stream().filter(b -> b.nurseId.equals(n.id) && b.kind.equals(kind))
                .sorted(Comparator.comparingLong((Bill b) -> b.logTime).thenComparingLong(b -> b.seq).reversed())
                .collect(Collectors.toList());
        return ok("", page(list, p).stream().map(b -> obj("changeValue", b.changeValue, "logTime", b.logTime,
                "relateType", b.relateType, "logDesc", b.logDesc, "isrev", b.isRev)).collect(Collectors.toList()));
    }

    private Map<String, Object> inviteList(Map<String, String> p) {
        Nurse n = nurse(p.get("nId"));
        if (n == null) {
            return noNurse();
        }
        List<Invite> list = invites.stream().filter(i -> i.nurseId.equals(n.id))
                .sorted(Comparator.comparingLong((Invite i) -> i.addTime).thenComparingLong(i -> i.seq).reversed())
                .collect(Collectors.toList());
        Map<String, Object> answer = ok("", page(list, p).stream().map(i -> obj("avatar", i.avatar,
                "relateMobile", i.mobile, "relateName", i.name, "relateStatus", i.status, "relateId", i.relateId,
                "statusName", i.statusName, "addTime", i.addTime)).collect(Collectors.toList()));
        answer.put("inviteCount", list.size());
        answer.put("leftInviteCount", Math.max(0, 20 - list.size()));
        return answer;
    }

    private Map<String, Object> nurseInvite(Map<String, String> p) {
        Nurse n = nurse(p.get("nId"));
        if (n == null) {
            return noNurse();
        }
        String mobile = p.get("mobile");
        if (mobile == null || !mobile.matches(MOBILE)) {
            return err(-1, "请输入正确的手机号码");
        }
        if (nurseByMobile(mobile) != null || invites.stream().anyMatch(i -> i.mobile.equals(mobile))) {
            return err(-2, "该手机号已注册或已被邀请，请换一个号码");
        }
        Invite i = new Invite();
        i.nurseId = n.id; i.mobile = mobile; i.name = ""; i.status = "0"; i.statusName = "待确认"; i.avatar = "";
        i.relateId = ""; i.addTime = System.currentTimeMillis() / 1000; i.seq = ++seq;
        invites.add(i);
        promotionCount++;
        sms(mobile, n.userName + "邀请您加入示例应用，注册即可抢单赚钱。");
        return ok("邀请成功", null);
    }

    // ---- exchange ----

    private Map<String, Object> giftList(Map<String, String> p) {
        return ok("", page(gifts, p).stream().map(g -> obj("id", g.id, "name", g.name, "imgPath", g.imgPath,
                "numLeft", g.numLeft, "unit", g.unit, "originalPrice", g.originalPrice, "coinPrice", g.coinPrice))
                .collect(Collectors.toList()));
    }

    private Map<String, Object> exchangeGift(Map<String, String> p) {
        Nurse n = nurse(p.get("nId"));
        if (n == null) {
            return noNurse();
        }
        Gift g = gifts.stream().filter(x -> x.id.equals(p.get("giftId"))).findFirst().orElse(null);
        if (g == null) {
            return err(-1, "礼品不存在");
        }
        if (g.numLeft <= 0) {
            return err(-8, "该礼品已兑完");
        }
        if (n.leCoin < g.coinPrice) {
            return err(-4, "乐币不足，快去赚取乐币吧");
        }
        g.numLeft--;
        credit(n, -g.coinPrice, "2", "兑换礼品：" + g.name);
        return ok("兑换成功", obj("mobile", n.mobile));
    }

    private Map<String, Object> dormList(Map<String, String> p) {
        String cId = p.get("cId");
        return ok("", dorms.stream().filter(d -> d.cId.equals(cId)).map(this::dormJson).collect(Collectors.toList()));
    }

    private Map<String, Object> dormInfo(Map<String, String> p) {
        Dorm d = dorm(p.get("dormId"));
        if (d == null) {
            return err(-1, "门店不存在");
        }
        Map<String, Object> answer = ok("", dormJson(d));
        answer.put("book_list", checkIns.stream().filter(c -> c[0].equals(d.id))
                .map(c -> obj("nurseName", c[1], "phone", c[2], "avatar", c[3])).collect(Collectors.toList()));
        return answer;
    }

    private Map<String, Object> exchangeDorm(Map<String, String> p) {
        Nurse n = nurse(p.get("nId"));
        if (n == null) {
            return noNurse();
        }
        Dorm d = dorm(p.get("dorm_id"));
        if (d == null) {
            return err(-1, "门店不存在");
        }
        if (d.bedNum <= 0) {
            return err(-8, "该门店床位已满");
        }
        if (n.leCoin < d.price) {
            return err(-4, "乐币不足，兑换床位需要" + d.price + "乐币，您当前有" + n.leCoin + "乐币");
        }
        d.bedNum--;
        checkIns.add(new String[]{d.id, n.userName, n.mobile, n.avatar});
        credit(n, -d.price, "3", "兑换床位：" + d.name);
        return ok("兑换成功", null);
    }

    private Map<String, Object> dormJson(Dorm d) {
        return obj("id", d.id, "dormName", d.name, "dorm_addr", d.address, "phone", d.phone, "bedNum", d.bedNum,
                "dorm_price", d.price, "dormPic", d.pic);
    }

    // ---- helpers ----

    private static Map<String, Object> ok(String message, Object data) {
        return obj("code", 0, "message", message, "data", data);
    }

    static Map<String, Object> err(int code, String message) {
        return obj("code", code, "message", message, "data", null);
    }

    private static Map<String, Object> noNurse() {
        return err(-10, "用户不存在，请重新登录");
    }

    private static <T> List<T> page(List<T> list, Map<String, String> p) {
        int start = Math.max(0, number(p.get("start"), 0));
        int row = Math.max(0, number(p.get("row"), 10));
        return start >= list.size() ? new ArrayList<>() : list.subList(start, Math.min(list.size(), start + row));
    }

    private static int number(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private Map<String, Object> nurseJson(Nurse n) {
        return obj("id", n.id, "mobile", n.mobile, "userName", n.userName, "avatar", n.avatar, "isLock", n.isLock,
                "commentCount", n.commentCount, "leCoin", n.leCoin, "income", n.income);
    }

    private Nurse nurse(String id) {
        return id == null ? null : find(nurses, x -> x.id, id);
    }

    private Nurse nurseByMobile(String mobile) {
        return mobile == null ? null : find(nurses, x -> x.mobile, mobile);
    }

    private Dorm dorm(String id) {
        return id == null ? null : find(dorms, x -> x.id, id);
    }

    private static <T> T find(List<T> list, Function<T, String> key, String value) {
        return list.stream().filter(x -> value.equals(key.apply(x))).findFirst().orElse(null);
    }

    private static boolean hasPassword(Nurse n) {
        return n.password != null && !n.password.isEmpty();
    }

    private static String lastFour(String mobile) {
        return mobile.substring(mobile.length() - 4);
    }

    /** Credits (or with a negative amount debits) coins and writes the coin bill. */
    private void credit(Nurse n, int amount, String relateType, String desc) {
        n.leCoin += amount;
        addBill(n.id, "coin", String.valueOf(amount), relateType, desc, "0", System.currentTimeMillis() / 1000);
    }

    private void addBill(String nurseId, String kind, String value, String relateType, String desc, String isRev,
                         long time) {
        Bill b = new Bill();
        b.nurseId = nurseId; b.kind = kind; b.changeValue = value; b.relateType = relateType; b.logDesc = desc;
        b.isRev = isRev; b.logTime = time; b.seq = ++seq;
        bills.add(b);
    }

    /**
     * Prints the text to standard output and flushes so the line shows at once. No SMS leaves the
     * process, although answers such as "验证码已发送" say that one was sent.
     */
    private static void sms(String mobile, String text) {
        System.out.println("SMS to " + mobile + ": " + text);
        System.out.flush();
    }
}
