/*
 * Заменитель сервера Oracle для редактора строк (MStringsFrame, MPropertyFileCreatorFrame).
 * Нужен потому, что сервера Oracle здесь нет. Драйвер JDBC с URL вида jdbc:mstub:<путь к БД H2>
 * хранит данные в H2 в режиме Oracle, а то, чего H2 не умеет, делает сам:
 * соединение двух таблиц через (+) переводит в LEFT JOIN, исполняет вызовы pc_strings.create_string
 * и pc_strings.update_string из анонимных блоков PL/SQL, дает функцию pc_person.GETFIO.
 * При первом соединении создает схему и начальные строки.
 */
package stubs.oracle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MStubDriver implements Driver {

	private static final String PREFIX = "jdbc:mstub:";

	/** Окончание действия текущей версии */
	private static final String FOREVER = "DATE '9999-12-31'";

	/** Схема: языки, люди, пользователи (версии F..T), строки (версии F..T, U - пользователь) */
	private static final String SCHEMA =
		"create table LANG(CODE varchar2(10) primary key, NAME varchar2(100) not null);"
		+ "create table PERSON(N number(10) primary key, SURNAME varchar2(100) not null, NAME varchar2(100), PATRONYMIC varchar2(100));"
		+ "create table USERS(N number(10) not null, USER_NAME varchar2(30) not null, R_PERSON number(10) references PERSON(N),"
		+ " F date not null, T date not null);"
		+ "create table STRINGS(NAM varchar2(200) not null, STR varchar2(4000) not null, DSC varchar2(4000),"
		+ " LANG varchar2(10) not null references LANG(CODE), F date not null, T date not null, U number(10));"
		+ "create schema PC_PERSON;"
		+ "create alias PC_PERSON.GETFIO for '" + MStubDriver.class.getName() + ".getFio';"
		+ "insert into LANG values ('ru', 'Русский'), ('en', 'English');"
		+ "insert into PERSON values (1, 'Иванов', 'Иван', 'Иванович');"
		+ "insert into USERS values (1, USER, 1, SYSDATE, " + FOREVER + ")";

	/** Строки окон MStringsFrame и MPropertyFileCreatorFrame (тексты - из run/strings_ru.properties): имя, текст, описание */
	private static final String[][] SEED = {
		{"CreatePropertyFileAction.Dsc", "Создать файл свойств из строк базы данных"},
		{"CreatePropertyFileAction.Name", "Создать"},
		{"FindDownAction.name", "Вниз"},
		{"FindUpAction.name", "Вверх"},
		{"MPropertyCreatorPanel.Label.FIle", "Файл:"},
		{"MPropertyCreatorPanel.Label.Lang", "Язык:"},
		{"MPropertyCreatorPanel.StringNotSaved", "Файл свойств не создан"},
		{"MPropertyCreatorPanel.StringSaved", "Файл свойств создан"},
		{"MPropertyCreatorPanel.fileChooseAction.Dsc", "Выбрать файл свойств"},
		{"MPropertyFileCreatorFrame.Tytle", "Создание файла свойств"},
		{"MStringsPanel.FindByNameDown.Dsc", "Искать по имени строки вниз"},
		{"MStringsPanel.FindByNameDown.Name", "Имя вниз"},
		{"MStringsPanel.FindByNameUp.Dsc", "Искать по имени строки вверх"},
		{"MStringsPanel.FindByNameUp.Name", "Имя вверх"},
		{"MStringsPanel.FindByStringDown.Dsc", "Искать по тексту строки вниз"},
		{"MStringsPanel.FindByStringUp.Dsc", "Искать по тексту строки вверх"},
		{"MStringsPanel.cbAutoFind.Dsc", "Искать сразу при вводе"},
		{"MStringsPanel.cbAutoFind.Label", "Автопоиск"},
		{"MStringsPanel.cbCaseSensitive.Dsc", "Различать прописные и строчные буквы"},
		{"MStringsPanel.cbCaseSensitive.Label", "Учитывать регистр"},
		{"MStringsPanel.menu.Strings", "Строки"},
		{"MStringsPanel.tfName.Label", "Имя:"},
		{"MStringsPanel.tfString.Label", "Строка:"},
		{"OK", "ОК"},
		{"ShowPropertyCreatorAction.Dsc", "Выгрузить строки в файл свойств"},
		{"ShowPropertyCreatorAction.Name", "Создать файл свойств..."},
		{"StringNotFound", "Строка не найдена"},
		{"err.CreatePropertyFileAction.FileIsNull", "Не выбран файл свойств"},
		{"err.CreatePropertyFileAction.LangIsNull", "Не выбран язык"},
		{"err.MPropertyFileCreator.wrongFileName", "Имя файла должно оканчиваться на _код_языка.properties"},
		{"que.MPropertyFileCreator.FileAlreadyExists", "Файл {0} уже существует. Заменить его?", "{0} - имя файла"},
		{"que.MPropertyFileCreator.FileAlreadyExists.Tytle", "Создание файла свойств"},
		{"stringSaved", "Строка сохранена"},
		{"threeDots", "..."},
	};

	/**
	 * Вставка открытой (T = FOREVER, последней) версии строки с началом F, если у строки на этом языке открытой версии нет;
	 * U - пользователь сессии
	 */
	private static final String INSERT = "insert into STRINGS (NAM, STR, LANG, DSC, F, T, U)"
		+ " select ?, ?, ?, ?, ?, " + FOREVER + ", (select N from USERS where USER_NAME = USER and ? between F and T) from DUAL"
		+ " where not exists (select 1 from STRINGS where NAM = ? and LANG = ? and T = " + FOREVER + ")";

	/** Вызов пакета pc_strings в анонимном блоке: функция и ее аргументы */
	private static final Pattern CALL = Pattern.compile("(?i)pc_strings\\.(create|update)_string\\s*\\(([^)]*)\\)");

	/** Параметры блока: "переменная тип := ?" (входной) или "? := выражение" (выходной) */
	private static final Pattern PARAM = Pattern.compile("(\\w+)\\s+[\\w.%]+\\s*:=\\s*\\?|\\?\\s*:=\\s*([\\w.]+)");

	/** Соединение двух таблиц: "... from A a, B b where условия [order by ...]" */
	private static final Pattern JOIN = Pattern.compile("(?is)(.*?\\sfrom\\s+)(\\w+\\s+\\w+)\\s*,\\s*(\\w+\\s+\\w+)\\s+where\\s+(.*?)(\\s+order\\s+by\\s.*)?");

	static {
		try {
			DriverManager.registerDriver(new MStubDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(PREFIX);
	}

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) return null;
		// AUTO_SERVER: БД могут открыть несколько программ сразу, как у настоящего сервера
		Connection con = DriverManager.getConnection("jdbc:h2:" + url.substring(PREFIX.length()) + ";MODE=Oracle;AUTO_SERVER=TRUE", info);
		createSchema(con);
		return (Connection) wrap(con, Connection.class);
	}

	/** Создает схему и начальные данные, если таблицы STRINGS еще нет */
	private static void createSchema(Connection con) throws SQLException {
		try (Statement st = con.createStatement()) {
			ResultSet rs = st.executeQuery("select count(*) from INFORMATION_SCHEMA.TABLES where TABLE_SCHEMA = 'PUBLIC' and TABLE_NAME = 'STRINGS'");
			rs.next();
			if (rs.getInt(1) > 0) return;
			st.execute(SCHEMA);
		}
		try (PreparedStatement ps = con.prepareStatement("insert into STRINGS values (?, ?, ?, 'ru', SYSDATE, " + FOREVER + ", 1)")) {
			for (String[] s : SEED) {
				ps.setString(1, s[0]);
				ps.setString(2, s[1]);
				ps.setString(3, s.length > 2 ? s[2] : null);
				ps.addBatch();
			}
			ps.executeBatch();
		}
	}

	/** Функция pc_person.GETFIO: фамилия, имя, отчество человека с номером n (для NULL H2 ее не вызывает) */
	public static String getFio(Connection con, int n) throws SQLException {
		try (PreparedStatement ps = con.prepareStatement("select trim(SURNAME || ' ' || NAME || ' ' || PATRONYMIC) from PERSON where N = ?")) {
			ps.setInt(1, n);
			ResultSet rs = ps.executeQuery();
			return rs.next() ? rs.getString(1) : null;
		}
	}

	/** Обертка соединения или оператора: переводит SQL, блоки pc_strings исполняет сама */
	private static Object wrap(Object target, Class<?> type) {
		return Proxy.newProxyInstance(MStubDriver.class.getClassLoader(), new Class<?>[] {type}, (proxy, m, args) -> {
			String n = m.getName();
			if (n.equals("prepareCall") && CALL.matcher((String) args[0]).find())
				return call((Connection) target, (String) args[0]);
			if (args != null && args[0] instanceof String && (n.startsWith("execute") || n.startsWith("prepare")))
				args[0] = outerJoin((String) args[0]);
			try {
				Object r = m.invoke(target, args);
				return n.equals("createStatement") ? wrap(r, Statement.class) : r;
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
		});
	}

	/**
	 * Переводит соединение двух таблиц через (+) в LEFT JOIN: условия с (+) уходят в ON,
	 * сохраняемой остается таблица без (+). "between x(+) and y(+)" - одно условие.
	 */
	static String outerJoin(String sql) {
		Matcher m = JOIN.matcher(sql);
		if (!sql.contains("(+)") || !m.matches()) return sql;
		List<String> on = new ArrayList<>(), where = new ArrayList<>();
		String outer = null;
		String[] c = m.group(4).split("(?i)\\s+and\\s+");
		for (int i = 0; i < c.length; i++) {
			String s = c[i].matches("(?is).*\\bbetween\\b.*") ? c[i] + " and " + c[++i] : c[i];
			Matcher o = Pattern.compile("(\\w+)\\.\\w+\\s*\\(\\+\\)").matcher(s);
			if (o.find()) {
				outer = o.group(1);
				on.add(s.replaceAll("\\s*\\(\\+\\)", ""));
			} else
				where.add(s);
		}
		String a = m.group(2), b = m.group(3);
		if (a.matches("(?i)\\w+\\s+" + outer)) {
			a = m.group(3);
			b = m.group(2);
		}
		return m.group(1) + a + " left join " + b + " on " + String.join(" and ", on)
			+ (where.isEmpty() ? "" : " where " + String.join(" and ", where)) + (m.group(5) == null ? "" : m.group(5));
	}

	/**
	 * Блок PL/SQL с вызовом pc_strings: аргументы функции берутся из переменных, которым блок присваивает "?",
	 * в выходные "?" попадают код и сообщение t_err (l_ret.code, l_ret.msg) и последний (выходной) аргумент.
	 */
	private static CallableStatement call(Connection con, String block) {
		String b = block.replaceAll("(?s)/\\*.*?\\*/", "");
		Matcher c = CALL.matcher(b);
		c.find();
		boolean create = c.group(1).equalsIgnoreCase("create");
		String[] args = c.group(2).trim().toLowerCase().split("\\s*,\\s*");
		Map<String, Integer> in = new HashMap<>();
		Map<Integer, String> out = new HashMap<>();
		Matcher p = PARAM.matcher(b);
		for (int i = 1; p.find(); i++) {
			if (p.group(1) != null) in.put(p.group(1).toLowerCase(), i);
			else out.put(i, p.group(2).toLowerCase());
		}
		Map<Integer, Object> values = new HashMap<>();
		return (CallableStatement) Proxy.newProxyInstance(MStubDriver.class.getClassLoader(), new Class<?>[] {CallableStatement.class}, (proxy, m, a) -> {
			String n = m.getName();
			if (n.startsWith("set")) {
				values.put((Integer) a[0], a[1]);
				return null;
			}
			if (n.equals("executeUpdate")) {
				Object[] v = new Object[args.length - 1];
				for (int i = 0; i < v.length; i++) v[i] = values.get(in.get(args[i]));
				// как блок PL/SQL на сервере: при ошибке изменения самого вызова отменяются
				Savepoint sp = con.setSavepoint();
				Object[] r;
				try {
					r = create ? createString(con, v) : updateString(con, v);
				} catch (SQLException e) {
					con.rollback(sp);
					throw e;
				}
				for (Map.Entry<Integer, String> e : out.entrySet())
					values.put(e.getKey(), e.getValue().endsWith(".code") ? r[0] : e.getValue().endsWith(".msg") ? r[1] : r[2]);
				return 1;
			}
			if (n.equals("getInt")) return ((Number) values.get(a[0])).intValue();
			if (n.startsWith("get")) return values.get(a[0]);
			if (n.equals("registerOutParameter") || n.equals("close")) return null;
			throw new SQLFeatureNotSupportedException(n);
		});
	}

	/** pc_strings.create_string(i_nam, i_str, i_lang, i_dsc, o_f): новая строка, если ее на этом языке еще нет */
	private static Object[] createString(Connection con, Object[] a) throws SQLException {
		Timestamp now = sysdate(con);
		if (exec(con, INSERT, a[0], a[1], a[2], a[3], now, now, a[0], a[2]) == 0)
			return new Object[] {BigDecimal.ONE, "Строка " + a[0] + " на языке " + a[2] + " уже существует", null};
		return new Object[] {BigDecimal.ZERO, null, now};
	}

	/**
	 * pc_strings.update_string(i_nam, i_str, i_lang, i_dsc, i_old_f, o_f): закрывает открытую версию, если это та,
	 * что видел клиент (F = i_old_f), и вставляет новую. F и T - с точностью до секунды (DATE, как SYSDATE), поэтому
	 * новая версия начинается в SYSDATE не раньше следующей секунды после начала старой (вызов ждет ее),
	 * а старая закрывается секундой раньше: F версий различны и текущая версия строки всегда одна.
	 */
	private static Object[] updateString(Connection con, Object[] a) throws SQLException, InterruptedException {
		Timestamp f = sysdate(con);
		for (; !f.after((Timestamp) a[4]); f = sysdate(con)) Thread.sleep(100);
		if (exec(con, "update STRINGS set T = ? where NAM = ? and LANG = ? and F = ? and T = " + FOREVER,
				new Timestamp(f.getTime() - 1000), a[0], a[2], a[4]) == 0)
			return new Object[] {BigDecimal.valueOf(2), "Строка " + a[0] + " на языке " + a[2]
				+ " изменена или удалена другим пользователем. Загрузите строки заново", null};
		exec(con, INSERT, a[0], a[1], a[2], a[3], f, f, a[0], a[2]);
		return new Object[] {BigDecimal.ZERO, null, f};
	}

	private static Timestamp sysdate(Connection con) throws SQLException {
		try (Statement st = con.createStatement()) {
			ResultSet rs = st.executeQuery("select SYSDATE from DUAL");
			rs.next();
			return rs.getTimestamp(1);
		}
	}

	private static int exec(Connection con, String sql, Object... p) throws SQLException {
		try (PreparedStatement ps = con.prepareStatement(sql)) {
			for (int i = 0; i < p.length; i++) ps.setObject(i + 1, p[i]);
			return ps.executeUpdate();
		}
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {
		return 1;
	}

	public int getMinorVersion() {
		return 0;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
