/*
 * Starts the QuoteServer from stubs/ once per class as a child JVM on a free port, and points
 * quote.url at it. It makes System.exit throw instead of ending the JVM, so tests can assert that
 * SAVE and Exit end the program. Before each test, setUp writes the quotes file and points
 * user.dir at a fresh folder. Each test then writes setting.txt and builds a TrayUpdate, which
 * loads the static code string and settingList. After that it either calls checkLimit with a fresh
 * quote or drives the config window through the tray menu. Helpers walk the component tree to find
 * alert windows, buttons, text fields and option-pane messages.
 */
package me.bell;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.Rectangle;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the program's jobs against the stand-in quote server from stubs/, on a desktop with a
 * system tray. The settings file is kept in a temporary working directory.
 */
public class TrayUpdateTest {

	private static Process quoteServer;
	/**
	 * The server rereads this file on every request, so writeQuotes can change a price between
	 * tests without restarting it.
	 */
	private static Path quotes;
	/**
	 * Read when the class loads, before setUp changes user.dir, so that tearDown can put it back.
	 */
	private static String userDir = System.getProperty("user.dir");

	@Rule
	public TemporaryFolder workDir = new TemporaryFolder();

	@BeforeClass
	public static void startQuoteServer() throws Exception {
		quotes = Files.createTempFile("quotes", ".csv");
		int port;
		// Binding port 0 lets the OS pick a free port; the socket is closed so the server can bind
		// that port.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		// Launches the server's source file with the java launcher of the JVM running the tests,
		// inheriting IO so its errors show in the test output.
		quoteServer = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				new File("stubs/QuoteServer.java").getAbsolutePath(), String.valueOf(port), quotes.toString())
				.inheritIO().start();
		// HttpUtil reads quote.url on each request, so every later quote request goes to this
		// server.
		System.setProperty("quote.url", "http://127.0.0.1:" + port + "/");
		// SAVE and Exit end with System.exit(0): here it throws instead
		System.setSecurityManager(new SecurityManager() {
			// The empty body allows every other permission, so only exiting is blocked.
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		// The server needs time to start: this tries to connect up to 100 times, 200 ms apart
		// (about 20 seconds), and returns on the first connection that succeeds.
		for (int i = 0; i < 100; i++) {
			try (Socket socket = new Socket("127.0.0.1", port)) {
				return;
			} catch (IOException e) {
				Thread.sleep(200);
			}
		}
		fail("the quote server did not start");
	}

	@AfterClass
	public static void stopQuoteServer() throws Exception {
		// Removed before the server is stopped, so that later code in this JVM can exit normally
		// again.
		System.setSecurityManager(null);
		quoteServer.destroy();
		Files.delete(quotes);
	}

	@Before
	public void setUp() throws Exception {
		// FileUtil resolves setting.txt from user.dir on every call, so each test starts with an
		// empty folder and no settings file.
		System.setProperty("user.dir", workDir.getRoot().getPath());
		// With yesterday's close of 12.11, SZ's price of 12.34 gives an earn of 0.23 and a percent
		// of 1.90.
		writeQuotes("12.34");
	}

	@After
	public void tearDown() {
		System.setProperty("user.dir", userDir);
		// Tray icons and windows outlive a test, so they are cleared here; otherwise alerts()
		// would see an earlier test's alerts.
		for (TrayIcon icon : SystemTray.getSystemTray().getTrayIcons()) {
			SystemTray.getSystemTray().remove(icon);
		}
		for (Window window : Window.getWindows()) {
			window.dispose();
		}
	}

	@Test
	public void drawsEachPriceOnItsCodesIcons() throws Exception {
		FileUtil.contentToTxt("[{\"code\":\"SZ000014\"},{\"code\":\"SH600000\"}]");
		new TrayUpdate();
		// The market and number are parted by a colon, and each code ends with a bar.
		assertEquals("SZ:000014|SH:600000|", TrayUpdate.code);
		TrayUpdate.checkLimit(HttpUtil.StockHttp(TrayUpdate.code));

		SettingData sz = TrayUpdate.settingList.get(0);
		SettingData sh = TrayUpdate.settingList.get(1);
		// Expects the name, the code, today's high after ↑, today's low after ↓, and the percent.
		assertEquals("沙河股份 SZ000014    ↑:12.50    ↓:12.02    1.90%  ", sz.getIcon1().getToolTip());
		assertEquals(sz.getIcon1().getToolTip(), sz.getIcon2().getToolTip());
		// SH: (8.51 - 8.67) * 100 / 8.67 = -1.845, sent as -1.85.
		assertEquals("浦发银行 SH600000    ↑:8.70    ↓:8.45    -1.85%  ", sh.getIcon2().getToolTip());
		// integer part on icon2, two decimals on icon1; red up, green down
		assertArrayEquals(pixels(TrayUpdate.formatImg.StrToImg("12", 1)), pixels(sz.getIcon2().getImage()));
		// 12.34 is split into "12" on icon2 and "34" on icon1; for SH, 8.51 gives "51", with
		// colour -1 because its percent is negative.
		assertArrayEquals(pixels(TrayUpdate.formatImg.StrToImg("34", 1)), pixels(sz.getIcon1().getImage()));
		assertArrayEquals(pixels(TrayUpdate.formatImg.StrToImg("51", -1)), pixels(sh.getIcon1().getImage()));
		// 0xffff0000 is opaque Color.red and 0xff00ff00 is opaque Color.green, the colours
		// StrToImg uses for 1 and -1.
		assertTrue(Arrays.stream(pixels(sz.getIcon2().getImage())).anyMatch(rgb -> rgb == 0xffff0000));
		assertTrue(Arrays.stream(pixels(sh.getIcon2().getImage())).anyMatch(rgb -> rgb == 0xff00ff00));
	}

	@Test
	public void alertsOnceWhenThePriceIsAboveTheUpperLimit() throws Exception {
		// An upper limit of 12.00 with a price of 12.34 is over the limit.
		FileUtil.contentToTxt("[{\"code\":\"SZ000014\",\"max\":12.00}]");
		new TrayUpdate();
		TrayUpdate.checkLimit(HttpUtil.StockHttp(TrayUpdate.code));
		assertEquals(Arrays.asList("<html>恭喜！ 已到价格上限<br><br> 沙河股份 12.34</html>"), alerts());
		assertTrue(TrayUpdate.settingList.get(0).isDialog());
		// shown in the bottom-right corner
		TipWindow tip = tipWindows().get(0);
		Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
		// TipWindow.run sets this position: the right and bottom edges meet the usable screen's
		// edges.
		assertEquals(screen.x + screen.width, tip.getX() + tip.getWidth());
		assertEquals(screen.y + screen.height, tip.getY() + tip.getHeight());

		tip.close();
		// The dialog flag stays set after the window closes, so the same quote brings no second
		// alert.
		TrayUpdate.checkLimit(HttpUtil.StockHttp(TrayUpdate.code));
		assertEquals(Arrays.asList(), alerts());
	}

	@Test
	public void alertsBelowTheLowerLimitAndOnMovesAboveAThresholdOver0() throws Exception {
		FileUtil.contentToTxt("[{\"code\":\"SZ000014\",\"min\":12.50},{\"code\":\"SH600000\"}]");
		new TrayUpdate();
		TrayUpdate.checkLimit(HttpUtil.StockHttp(TrayUpdate.code));
		// a warn of 0 is no threshold for SH's -1.85%
		assertEquals(Arrays.asList("<html>警告！ 已到价格下限<br><br> 沙河股份 12.34</html>"), alerts());

		// |-1.85| is above 1.5, and the SZ alert is still open, so the check is contains rather
		// than equals.
		TrayUpdate.settingList.get(1).setWarn(new BigDecimal("1.5"));
		TrayUpdate.checkLimit(HttpUtil.StockHttp(TrayUpdate.code));
		assertTrue(alerts().contains("<html>注意！ 股价波动<br><br> 浦发银行 -1.85%</html>"));
	}

	@Test
	public void alertsOnMovesAboveFivePercentWithoutAThreshold() throws Exception {
		// (13.00 - 12.11) * 100 / 12.11 = 7.35, above 5. The 1.90% and -1.85% moves in the other
		// tests bring no such alert.
		writeQuotes("13.00");
		FileUtil.contentToTxt("[{\"code\":\"SZ000014\"}]");
		new TrayUpdate();
		TrayUpdate.checkLimit(HttpUtil.StockHttp(TrayUpdate.code));
		assertEquals(Arrays.asList("<html>注意！ 股价波动<br><br> 沙河股份 7.35%</html>"), alerts());
	}

	@Test
	public void configWindowAddsRowsAndDeletesFromTheWatchedList() throws Throwable {
		FileUtil.contentToTxt("[{\"code\":\"SZ000014\"},{\"code\":\"SH600000\"}]");
		new TrayUpdate();
		ConfigGui config = openConfig();
		buttons(config, "ADD").get(0).doClick();
		// Three rows now, counted by their ADD buttons; deleting the new third row leaves two
		// DELETE buttons.
		assertEquals(3, buttons(config, "ADD").size());
		assertEquals("点SAVE才生效", answer(buttons(config, "DELETE").get(2)));
		assertEquals(2, buttons(config, "DELETE").size());

		// an added row stays when another is deleted, and the window shows the new rows
		buttons(config, "ADD").get(0).doClick();
		// Rows are now SZ, SH and a new one; deleting the first row leaves SH and the empty added
		// row.
		assertEquals("点SAVE才生效", answer(buttons(config, "DELETE").get(0)));
		List<JTextField> fields = components(config, JTextField.class);
		// Each row has four fields (code, max, min, warn), so index 4 is the second row's code.
		assertEquals(Arrays.asList("SH600000", ""), Arrays.asList(fields.get(0).getText(), fields.get(4).getText()));
		// isValid confirms that the window's layout was redone after the rows changed.
		assertTrue(config.isValid());
		// the tray keeps watching both until SAVE
		assertEquals(2, TrayUpdate.settingList.size());

		try {
			// Calls the listener directly instead of clicking in the tray; its System.exit(0)
			// becomes the SecurityException.
			menuItem("Exit").getActionListeners()[0].actionPerformed(new ActionEvent(this, 0, "Exit"));
			fail("Exit did not end the program");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		}
	}

	@Test
	public void saveWritesTheRowsOnScreenForTheNextStart() throws Throwable {
		FileUtil.contentToTxt("[{\"code\":\"SZ000014\",\"max\":13.5}]");
		new TrayUpdate();
		ConfigGui config = openConfig();
		buttons(config, "ADD").get(0).doClick();
		List<JTextField> fields = components(config, JTextField.class);
		// A lower-case code is kept as typed: after reload it reads sh:600000. The server matches
		// codes without regard to case.
		fields.get(4).setText("sh600000");
		// An empty max is saved as 0, as the reload below shows.
		fields.get(5).setText("");
		fields.get(6).setText("8.1");
		fields.get(7).setText("2");
		try {
			// The exit happens inside the click's handler; answer rethrows it from invokeAndWait.
			answer(buttons(config, "SAVE").get(0));
			fail("SAVE did not end the program");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		}

		// A second TrayUpdate reads what SAVE wrote to setting.txt.
		new TrayUpdate();
		assertEquals("SZ:000014|sh:600000|", TrayUpdate.code);
		SettingData sh = TrayUpdate.settingList.get(1);
		assertEquals(new BigDecimal("13.5"), TrayUpdate.settingList.get(0).getMax());
		assertEquals(Arrays.asList("0", "8.1", "2"),
				Arrays.asList(sh.getMax().toString(), sh.getMin().toString(), sh.getWarn().toString()));
	}

	@Test
	public void saveRefusesABadCodeAndKeepsTheFile() throws Throwable {
		String saved = "[{\"code\":\"SZ000014\"}]";
		FileUtil.contentToTxt(saved);
		new TrayUpdate();
		ConfigGui config = openConfig();
		JTextField code = components(config, JTextField.class).get(0);
		// Each pair is a typed code and the message SAVE is expected to show: empty, without a
		// market prefix, and a code the quotes file lacks, so verifyCode returns false.
		String[][] refusals = { { "", "第一个框不能为空" }, { "000014", "代码需以SZ、SH开头" }, { "sz999999", "代码输入有误" } };
		for (String[] refusal : refusals) {
			code.setText(refusal[0]);
			assertEquals(refusal[1], answer(buttons(config, "SAVE").get(0)));
			assertEquals(saved, FileUtil.readTxtFile());
		}
	}

	private static void writeQuotes(String szPrice) throws IOException {
		// Columns: code, name, price, yesterday's close, today's high, today's low. Only SZ's
		// price changes between tests.
		Files.write(quotes, Arrays.asList("SZ:000014,沙河股份," + szPrice + ",12.11,12.50,12.02",
				"SH:600000,浦发银行,8.51,8.67,8.70,8.45"), StandardCharsets.UTF_8);
	}

	private static int[] pixels(Image image) {
		// The cast holds because StrToImg returns a BufferedImage; comparing ARGB arrays checks
		// the text and the colour together.
		BufferedImage img = (BufferedImage) image;
		return img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
	}

	private static List<TipWindow> tipWindows() {
		List<TipWindow> tips = new ArrayList<TipWindow>();
		for (Window window : Window.getWindows()) {
			// Window.getWindows also returns disposed windows, so only visible tips count as shown
			// alerts.
			if (window instanceof TipWindow && window.isVisible()) {
				tips.add((TipWindow) window);
			}
		}
		return tips;
	}

	private static List<String> alerts() {
		List<String> texts = new ArrayList<String>();
		for (TipWindow tip : tipWindows()) {
			texts.add(components(tip, JLabel.class).get(0).getText());
		}
		return texts;
	}

	/** The tray icon's menu item, which the program wired. */
	private static MenuItem menuItem(String label) {
		// The menu is taken from the first code's icon1.
		PopupMenu menu = TrayUpdate.settingList.get(0).getIcon1().getPopupMenu();
		for (int i = 0; i < menu.getItemCount(); i++) {
			if (menu.getItem(i).getLabel().equals(label)) {
				return menu.getItem(i);
			}
		}
		throw new AssertionError("no menu item " + label);
	}

	private ConfigGui openConfig() {
		menuItem("Config").getActionListeners()[0].actionPerformed(new ActionEvent(this, 0, "Config"));
		for (Window window : Window.getWindows()) {
			if (window instanceof ConfigGui && window.isVisible()) {
				return (ConfigGui) window;
			}
		}
		throw new AssertionError("Config opened no window");
	}

	private static List<AbstractButton> buttons(Container container, String text) {
		List<AbstractButton> buttons = components(container, AbstractButton.class);
		buttons.removeIf(button -> !button.getText().equals(text));
		return buttons;
	}

	private static <T> List<T> components(Container container, Class<T> type) {
		List<T> found = new ArrayList<T>();
		// Depth-first in the order the components were added, so list indices follow the layout,
		// as the field indices above rely on.
		for (Component component : container.getComponents()) {
			if (type.isInstance(component)) {
				found.add(type.cast(component));
			} else if (component instanceof Container) {
				found.addAll(components((Container) component, type));
			}
		}
		return found;
	}

	/**
	 * Clicks the button on the event thread, closes the message it shows from another thread and
	 * returns the message.
	 */
	private static String answer(AbstractButton button) throws Throwable {
		AtomicReference<String> message = new AtomicReference<String>();
		Thread closer = new Thread(() -> {
			// Polls busily until a visible window holding a JOptionPane appears, then records the
			// pane's message.
			while (message.get() == null) {
				for (Window window : Window.getWindows()) {
					List<JOptionPane> panes = components(window, JOptionPane.class);
					if (window.isVisible() && !panes.isEmpty()) {
						message.set(String.valueOf(panes.get(0).getMessage()));
						// Disposing the modal dialog on the event thread lets the click handler,
						// and so invokeAndWait, return.
						SwingUtilities.invokeLater(window::dispose);
					}
				}
			}
		});
		closer.start();
		try {
			SwingUtilities.invokeAndWait(button::doClick);
		} catch (InvocationTargetException e) {
			// Rethrows what the handler threw, such as the SecurityException from System.exit, so
			// the caller sees it.
			throw e.getCause();
		} finally {
			// Waits at most 10 seconds for the closer; the result is null if no message was seen.
			closer.join(10000);
		}
		return message.get();
	}
}
