package standin;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Reads accounts.properties, the data file shared by the two stand-ins in this folder.
 */
public class StandInData {
	public static final String DEFAULT_FILE = "stubs/standin/accounts.properties";

	/** One carrier account: id, account, password, province. */
	public static class Account {
		public final String id, account, password, province;

		Account(String[] parts) {
			id = parts[0];
			account = parts[1];
			password = parts[2];
			province = parts[3];
		}
	}

	private final Properties props = new Properties();

	public StandInData(String file) throws Exception {
		try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			props.load(in);
		}
	}

	public int dailyBalance() {
		return Integer.parseInt(props.getProperty("daily.balance").trim());
	}

	public String instructions() {
		return props.getProperty("instructions");
	}

	/** Whether the SSID (case ignored) is a hotspot the data serves. */
	public boolean serves(String ssid) {
		return ssid != null && props.containsKey("ap." + ssid.toLowerCase() + ".accounts");
	}

	public String password(String ssid) {
		return props.getProperty("ap." + ssid.toLowerCase() + ".password", "");
	}

	public int cipherType(String ssid) {
		return Integer.parseInt(props.getProperty("ap." + ssid.toLowerCase() + ".cipherType", "0").trim());
	}

	public List<Account> accounts(String ssid) {
		List<Account> list = new ArrayList<Account>();
		for (String entry : props.getProperty("ap." + ssid.toLowerCase() + ".accounts", "").split(";")) {
			if (entry.trim().length() > 0) {
				list.add(new Account(entry.trim().split(",")));
			}
		}
		return list;
	}
}
