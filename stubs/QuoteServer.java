// Stand-in for the real quote service, which can't be had here. Run as
//   java stubs/QuoteServer.java PORT QUOTES_FILE
// It answers GET /?code=SZ:000014|SH:600000| on 127.0.0.1 with a JSON array of quotes, one for each
// requested code that the quotes file holds (codes matched without regard to case). The file is
// read afresh on every request; each line: code, name, price, yesterday's close, today's high,
// today's low.

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class QuoteServer {

	public static void main(String[] args) throws Exception {
		Path quotesFile = Paths.get(args[1]);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", exchange -> {
			Map<String, String[]> quotes = new HashMap<String, String[]>();
			for (String line : Files.readAllLines(quotesFile, StandardCharsets.UTF_8)) {
				String[] fields = line.split(",");
				if (fields.length == 6) {
					quotes.put(fields[0].trim().toUpperCase(), fields);
				}
			}
			String query = exchange.getRequestURI().getQuery();
			String codes = query == null ? "" : query.replaceFirst("^code=", "");
			StringBuilder json = new StringBuilder("[");
			for (String code : codes.split("\\|")) {
				String[] fields = quotes.get(code.trim().toUpperCase());
				if (fields == null) {
					continue;
				}
				String[] market = fields[0].trim().split(":");
				BigDecimal price = new BigDecimal(fields[2].trim());
				BigDecimal close = new BigDecimal(fields[3].trim());
				BigDecimal earn = price.subtract(close);
				BigDecimal percent = earn.multiply(new BigDecimal(100)).divide(close, 2, RoundingMode.HALF_UP);
				json.append(json.length() > 1 ? "," : "").append(String.format(
						"{\"code1\":\"%s\",\"code2\":\"%s\",\"name\":\"%s\",\"price\":%s,\"earn\":%s,\"percent\":%s,\"max\":%s,\"min\":%s}",
						market[0], market[1], fields[1].trim(), price, earn, percent, fields[4].trim(), fields[5].trim()));
			}
			byte[] body = json.append("]").toString().getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
	}
}
