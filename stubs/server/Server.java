// Stand-in for the app's backend (POST /ArianaCloudService/<Name>/, plain-text replies) and its speech
// service (POST /ArianaCloudService/ReadText/, /CloudService/ReadText/, /ReadText/: mp3 spoken by
// espeak-ng's Persian voice, encoded by lame). Listens on 127.0.0.1, http and https, for every host.
// Run from the project root: java stubs/server/Server.java [name=value ...]; each option may also be
// given as the system property server.<name>. Options (defaults): store (target/server/store),
// keystore (target/server/server.p12), storepass (changeit), ready (target/server/ready),
// version ("1.0.6 d"), download (https://www.downloads.example/dl/app.apk), http (80), https (443).
// "java stubs/server/Server.java wait=<ready file>" waits up to 60 s for a server started by the same
// parent process, and fails when that server could not start.
// Store: text files in UTF-8, read on every request; tests may write them.
//   accounts/<apikey>  the account's credit in messages (an integer); new accounts start at 0
//   numbers/<number>   the API key of that number's account, e.g. numbers/+989121234567
//   codes/<code>       a charge code's amount; the server writes 0 once it is used (none shipped)
//   sms/<number>       "<code> <sent ms> <wrong tries> <referral 1|0>", written by SendCodeBySMS
//   payments/<id>      "<apikey> <item>" of an allocated payment; every payment stays unpaid
//   version            the current version for CheckForUpdate, if present (else the option version)
//   server.log         the log: sent codes, feedback, spoken texts
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.security.*;
import java.util.*;
import javax.net.ssl.*;
import static java.nio.charset.StandardCharsets.UTF_8;

public class Server {
    static final Map<String, String> OPT = new HashMap<>();
    static final String MARK = "!@__+uqq\u200cq~%_+=\u0645\u062e\u0627\u0637\u0628";
    static final String[][] PACKAGES = {{"101", "50", "5000"}, {"102", "150", "12000"}, {"103", "400", "30000"}, {"104", "1000", "70000"}, {"105", "2500", "150000"}};
    static final SecureRandom RND = new SecureRandom();
    static Path store;

    static String opt(String name, String def) {
        return OPT.getOrDefault(name, System.getProperty("server." + name, def));
    }

    public static void main(String[] args) throws Exception {
        for (String a : args) OPT.put(a.substring(0, a.indexOf('=')), a.substring(a.indexOf('=') + 1));
        Optional<ProcessHandle> parent = ProcessHandle.current().parent();
        long ppid = parent.map(ProcessHandle::pid).orElse(-1L);
        if (opt("wait", null) != null) {
            waitReady(Paths.get(opt("wait", null)), ppid);
            return;
        }
        Path ready = Paths.get(opt("ready", "target/server/ready")).toAbsolutePath();
        try {
            store = Paths.get(opt("store", "target/server/store"));
            char[] pass = opt("storepass", "changeit").toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(Paths.get(opt("keystore", "target/server/server.p12")))) {
                ks.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pass);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            List<HttpServer> servers = new ArrayList<>();
            for (String port : new String[]{opt("http", "80"), opt("https", "443")}) {
                InetSocketAddress at = new InetSocketAddress("127.0.0.1", Integer.parseInt(port));
                try {
                    servers.add(servers.isEmpty() ? HttpServer.create(at, 50) : HttpsServer.create(at, 50));
                } catch (BindException e) {
                    throw new IOException("port " + port + " on 127.0.0.1 is taken (is another server running?)", e);
                }
            }
            ((HttpsServer) servers.get(1)).setHttpsConfigurator(new HttpsConfigurator(ssl));
            for (HttpServer s : servers) {
                s.createContext("/", Server::handle);
                s.start();
            }
        } catch (Exception e) {
            System.err.println("Server: cannot start: " + e.getMessage());
            writeReady(ready, "failed " + ppid + " " + e.getMessage());
            System.exit(1);
        }
        parent.ifPresent(p -> p.onExit().thenRun(() -> System.exit(0)));
        writeReady(ready, "ok " + ppid);
        log("listening on 127.0.0.1:" + opt("http", "80") + " and :" + opt("https", "443") + ", store " + store.toAbsolutePath());
    }

    static void writeReady(Path ready, String text) throws IOException {
        Files.createDirectories(ready.getParent());
        Path tmp = Files.writeString(ready.resolveSibling(ready.getFileName() + ".tmp"), text, UTF_8);
        Files.move(tmp, ready, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    }

    static void waitReady(Path ready, long ppid) throws Exception {
        for (int i = 0; i < 300; i++, Thread.sleep(200)) {
            String[] s = Files.exists(ready) ? Files.readString(ready, UTF_8).split(" ", 3) : new String[]{""};
            if (s.length < 2 || !s[1].equals("" + ppid)) continue;
            if (s[0].equals("ok")) return;
            System.err.println("Server failed: " + (s.length > 2 ? s[2] : ""));
            System.exit(1);
        }
        System.err.println("Server: no ready file " + ready + " after 60 s");
        System.exit(1);
    }

    static synchronized void handle(HttpExchange x) throws IOException {
        int status = 200;
        String type = "text/plain; charset=utf-8";
        byte[] out = null;
        try {
            String path = x.getRequestURI().getPath();
            Map<String, String> j = json(new String(x.getRequestBody().readAllBytes(), UTF_8));
            String host = x.getRequestHeaders().getFirst("Host");
            String self = (x instanceof HttpsExchange ? "https://" : "http://") + (host == null ? "localhost" : host);
            String reply = null;
            if (path.equals("/ArianaCloudService/ReadText/") || path.equals("/CloudService/ReadText/") || path.equals("/ReadText/")) {
                out = readText(j);
                type = "audio/mpeg";
            } else if (path.startsWith("/ArianaCloudService/Payment/")) {
                String id = path.substring(path.lastIndexOf('/') + 1);
                type = "text/html; charset=utf-8";
                if (safe(id) && Files.exists(store.resolve("payments").resolve(id)))
                    reply = "<html><body><p>Payment " + id + ": unpaid.</p></body></html>";
            } else {
                String name = path.startsWith("/ArianaCloudService/") && path.endsWith("/") ? path.substring(20, path.length() - 1) : "";
                reply = backend(name, j, self);
            }
            if (out == null) {
                status = reply == null ? 404 : 200;
                out = reply == null ? new byte[0] : reply.getBytes(UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = new byte[0];
        }
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream o = x.getResponseBody()) {
            o.write(out);
        }
    }

    static String backend(String name, Map<String, String> j, String self) throws Exception {
        String key = j.getOrDefault("APIKey", "");
        Integer credit = credit(key);
        long now = System.currentTimeMillis();
        switch (name) {
            case "SendCodeBySMS": {
                String number = j.getOrDefault("Number", "");
                if (!number.matches("\\+\\d+")) return "false";
                String code = "" + (10000 + RND.nextInt(90000));
                boolean referral = j.getOrDefault("ReferralNumber", "").matches("\\+\\d{4,}");
                write(store.resolve("sms").resolve(number), code + " " + now + " 0 " + (referral ? 1 : 0));
                log("SMS to " + number + ": code " + code);
                return "true";
            }
            case "VerifyCodeBySMS": {
                String number = j.getOrDefault("Number", "");
                Path sms = store.resolve("sms").resolve(number);
                if (!number.matches("\\+\\d+") || !Files.exists(sms)) return "-1";
                String[] s = read(sms).split(" ");
                if (now - Long.parseLong(s[1]) > 90_000) return "-2";
                if (Integer.parseInt(s[2]) >= 5) return "-3";
                if (!s[0].equals(j.get("Code"))) {
                    write(sms, s[0] + " " + s[1] + " " + (Integer.parseInt(s[2]) + 1) + " " + s[3]);
                    return "-4";
                }
                Files.delete(sms);
                Path numberFile = store.resolve("numbers").resolve(number);
                boolean existed = Files.exists(numberFile) && credit(read(numberFile)) != null;
                if (existed) return "=" + read(numberFile);
                key = UUID.randomUUID().toString().replace("-", "");
                write(store.resolve("accounts").resolve(key), "0");
                write(numberFile, key);
                log("account " + key + " for " + number);
                return (s[3].equals("1") ? "*" : "") + key;
            }
            case "GetRemainingCredit":
                return credit == null ? "-10000" : "" + credit;
            case "GetInitialCreditAndPackages": {
                if (credit == null) return "-10000";
                StringBuilder b = new StringBuilder(credit + " 0");
                for (String[] p : Arrays.copyOf(PACKAGES, 4)) b.append(' ').append(p[1]).append(':').append(p[2]);
                return b.toString();
            }
            case "AllocateNewPayment":
                for (String[] p : PACKAGES) {
                    if (credit == null || !p[0].equals(j.get("OrderItem"))) continue;
                    String id = Long.toHexString(now) + RND.nextInt(1000);
                    write(store.resolve("payments").resolve(id), key + " " + p[0]);
                    return self + "/ArianaCloudService/Payment/" + id;
                }
                return "error";
            case "ChargeMe": {
                if (credit == null) return "-2";
                String code = j.getOrDefault("ChargeCode", "");
                Path file = store.resolve("codes").resolve(code);
                if (!safe(code) || !Files.exists(file)) return "-1";
                int amount = Integer.parseInt(read(file));
                if (amount <= 0) return "0";
                write(file, "0");
                write(store.resolve("accounts").resolve(key), "" + (credit + amount));
                return "" + amount;
            }
            case "VerifyPurchase":
                return "false";
            case "CheckForUpdate": {
                Path version = store.resolve("version");
                String current = Files.exists(version) ? read(version) : opt("version", "1.0.6 d");
                return current.equals(j.get("Version")) ? "no" : opt("download", "https://www.downloads.example/dl/app.apk");
            }
            case "SendFeedback":
                if (credit == null || j.getOrDefault("Text", "").trim().isEmpty()) return "ERROR";
                log("feedback from " + j.get("Number") + " (" + key + "): " + j.get("Title") + ": " + j.get("Text"));
                return "SUCCESS";
            default:
                return null;
        }
    }

    static byte[] readText(Map<String, String> j) throws Exception {
        String key = j.getOrDefault("APIKey", "");
        Integer credit = credit(key);
        if (credit == null || credit <= 0) return new byte[0];
        String text = new String(Base64.getMimeDecoder().decode(j.getOrDefault("Text", "")), UTF_8);
        if (text.startsWith(MARK)) text = text.substring(MARK.length());
        if (text.codePoints().noneMatch(Character::isLetterOrDigit)) return "invalid text".getBytes(UTF_8);
        String voice = j.getOrDefault("Speaker", "").equals("Male1") ? "fa+m3" : j.getOrDefault("Speaker", "").equals("Male2") ? "fa+m5" : "fa+f3";
        String rate = "" + (100 + 15 * Integer.parseInt(j.getOrDefault("SpeechSpeedLevel", "5")));
        String amplitude = "" + (100 + 20 * Integer.parseInt(j.getOrDefault("GainLevel", "0")));
        Path dir = Files.createTempDirectory("speech");
        try {
            Files.writeString(dir.resolve("text"), text, UTF_8);
            run("espeak-ng", "-v", voice, "-s", rate, "-a", amplitude, "-b", "1", "-f", dir.resolve("text").toString(), "-w", dir.resolve("wav").toString());
            run("lame", "--quiet", dir.resolve("wav").toString(), dir.resolve("mp3").toString());
            byte[] mp3 = Files.readAllBytes(dir.resolve("mp3"));
            write(store.resolve("accounts").resolve(key), "" + (credit - 1));
            log("spoke " + j.get("Tag") + " for " + key + " (" + voice + ", " + mp3.length + " bytes): " + text);
            return mp3;
        } finally {
            for (String f : new String[]{"text", "wav", "mp3", ""}) Files.deleteIfExists(dir.resolve(f));
        }
    }

    static void run(String... command) throws Exception {
        Process p = new ProcessBuilder(command).redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        if (p.waitFor() != 0) throw new IOException(command[0] + " failed");
    }

    static boolean safe(String name) {
        return name.matches("[\\w-]+");
    }

    static Integer credit(String key) throws IOException {
        Path file = store.resolve("accounts").resolve(key);
        return safe(key) && Files.isRegularFile(file) ? Integer.valueOf(read(file)) : null;
    }

    static String read(Path file) throws IOException {
        return Files.readString(file, UTF_8).trim();
    }

    static void write(Path file, String text) throws IOException {
        Files.createDirectories(file.getParent());
        Files.writeString(file, text, UTF_8);
    }

    static void log(String line) throws IOException {
        System.out.println("Server: " + line);
        Files.createDirectories(store);
        Files.writeString(store.resolve("server.log"), new Date() + " " + line + "\n", UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    /** Reads a flat JSON object of strings, numbers and literals into name/value text. */
    static Map<String, String> json(String s) {
        List<String> tokens = new ArrayList<>();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"') {
                StringBuilder b = new StringBuilder();
                for (i++; s.charAt(i) != '"'; i++) {
                    char d = s.charAt(i);
                    if (d == '\\') {
                        d = s.charAt(++i);
                        if (d == 'u') {
                            d = (char) Integer.parseInt(s.substring(i + 1, i + 5), 16);
                            i += 4;
                        } else {
                            int k = "nrtbf".indexOf(d);
                            d = k < 0 ? d : "\n\r\t\b\f".charAt(k);
                        }
                    }
                    b.append(d);
                }
                tokens.add(b.toString());
            } else if (Character.isLetterOrDigit(c) || c == '-') {
                int start = i;
                while (i + 1 < s.length() && ",}: \t\r\n".indexOf(s.charAt(i + 1)) < 0) i++;
                tokens.add(s.substring(start, i + 1));
            }
        }
        Map<String, String> m = new HashMap<>();
        for (int k = 0; k + 1 < tokens.size(); k += 2) m.put(tokens.get(k), tokens.get(k + 1));
        return m;
    }
}
