package m.te;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.html.HTML;
import javax.swing.text.html.StyleSheet;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

import m.icon.MIconUtils;
import m.log.MLog;
import m.message.MMessageX;
import m.strings.MStringsX;

/**
 * Base panel for an HTML text editor: a toolbar above a scrollable JTextPane. Subclasses add their
 * own buttons through creatSpecialToolBar, which is called while this constructor is still
 * running, so subclass field initializers and constructor bodies have not run yet at that point.
 */
public abstract class TEPanel extends JPanel {

	// Редактор
	protected JTextPane		tp = null;
	// Скролинг
	protected JScrollPane	sp = null;
	// Документ
	protected MHTMLDocument		doc = null;
	// Набор действий
	protected MHTMLEditorKit		kit = null;
	// Стилевой набор
	protected StyleSheet	styleSheet = null;

	// Панель инструментов
	protected JPanel	toolPanel = null;
	protected JPanel	editorPanel = null;
	protected JPanel	stylePanel = null;

	// Стили
	protected JComboBox	cbStyles = null;
	protected DefaultListModel		dlmStyle = null;
	protected DefaultListSelectionModel		dlsmStyle = null;
	// Действия
	protected Action		aBold = null;
	protected Action		aItalic = null;
	protected Action		aUnderLine = null;
	protected Action		aStrikeOut = null;
	protected Action		aAlignLeft = null;
	protected Action		aAlignRight = null;
	protected Action		aAlignCenter = null;
	protected Action		aAlignJustified = null;
	protected Action		aInsertImg = null;
	protected Action		aInsertTable = null;
	protected Action		aEditSource = null;
	// Стили
	protected JToggleButton bH3 = null;
	protected JToggleButton bH4 = null;
	protected JToggleButton bP = null;
	// Кнопки - Atributes
	protected JToggleButton bBold = null;
	protected JToggleButton bItalic = null;
	protected JToggleButton bUnderLine = null;
	protected JToggleButton bStrikeOut = null;
	protected JToggleButton bAlignLeft = null;
	protected JToggleButton bAlignRight = null;
	protected JToggleButton bAlignCenter = null;
	protected JToggleButton bAlignJustified = null;

	// Шрифты
	protected JComboBox cbFonts = null;
	// Размеры шрифтов
	protected JComboBox cbFontSize = null;

	// Флаг - true значит, что текст изменился
	protected boolean textChanged = false;
	// Флаг пропуска установки атрибутов
	protected boolean m_skipUpdate = false;
	// Слушатель отменяемых изменений
	protected UndoableEditListener undoListener = null;
	// Менеджер отмены
	protected UndoManager m_undo = new UndoManager();
	// Действия отмены и повтора
	protected Action undoAction;
	protected Action redoAction;
	// Редактор исходного кода
	protected TextEditorSource tes = null;

	/**
	 * The combo box is filled from this array in this order, and the caret listener maps a
	 * paragraph tag back to a combo index by its position here. Reordering entries changes both
	 * sides together, but the two must keep using the same array.
	 */
	public static HTML.Tag[] STYLES = { 	HTML.Tag.H1,
						HTML.Tag.H2,
						HTML.Tag.H3,
						HTML.Tag.H4,
						HTML.Tag.H5,
						HTML.Tag.H6,
						HTML.Tag.P,
						HTML.Tag.BLOCKQUOTE,
						HTML.Tag.CENTER,
						HTML.Tag.CITE,
						HTML.Tag.CODE,
						HTML.Tag.PRE};

	public TEPanel()	{
		super();
		construct();
	}

	/**
	 * Метод предназначен для получения текстового редактора
	 * @return the tp
	 */
	public JTextPane getTextPane() {
		return tp;
	}

	/**
	 * Order matters here. The actions must exist before createToolPanel wraps them in buttons.
	 * createDocument runs last because its Undoer calls updateUndo, which needs undoAction and
	 * redoAction, and tp.setDocument needs the pane from createEditor.
	 */
	protected void construct() {
		// Создаем
		createEditor();
		// Создаем действия
		createAction();
		// Панель инструментов
		createToolPanel();
		// Панель просмотра
		sp = new JScrollPane(tp);

		// Настраиваем
		setLayout(new BorderLayout());
		// Верху рисуем тулбар
		add(toolPanel, BorderLayout.NORTH);
		// В центр - панель с текстом
		add(sp, BorderLayout.CENTER);

		// Создадим документ
		createDocument();
	}

	/**
	 * Метод создает редактор
	 */
	protected void createEditor() {
		// Модуль редактора
		kit = new MHTMLEditorKit();
		// Создаем редактор
		tp = new JTextPane();
		// Обернем готовый редактор
		tp.setEditorKit(kit);
		tp.addMouseListener(new TPMouseListener());
		// Слушаем перемещение курсора
		tp.addCaretListener(new caretListener());
	}

	/**
	 * Метод создает новый документ и привязывает его к редактору
	 */
	protected void createDocument() {
		// Модель документа
		doc = (MHTMLDocument)kit.createDocument();
		// Модель стиля взятая из документа
		styleSheet = doc.getStyleSheet();
		// Документ привязываем к редактору
		tp.setDocument(doc);
		// Shows the top of the new document.
		tp.scrollRectToVisible(new Rectangle(0, 0, 1, 1));

		// Слушаем изменения документа
		doc.addDocumentListener(new UpdateListener());

		// Слушатель отменяемых изменений
		undoListener = new Undoer();
		// Теперь к документу
		doc.addUndoableEditListener(undoListener);
		// текст был изменен? Нет
		textChanged = false;
	}

	/**
	 * Метод предназначен для настройки действий все, что на панели может быть действием
	 */
	protected void createAction() {
		// Действие
		aBold = new BoldAction();
		aItalic = new ItalicAction();
		aUnderLine = new UnderLineAction();
		aStrikeOut = new FontStrikeOut();
		// Выравнивание
		aAlignLeft = new AlignLeftAction();
		aAlignRight = new AlignRightAction();
		aAlignJustified = new AlignJustifyAction();
		aAlignCenter = new AlignCentertAction();
		// Undo
		undoAction = new UndoAction();
		redoAction = new RedoAction();
	}

	/**
	 * Метод предназна для переопределении создания специального тулбара
	 */
	protected abstract void creatSpecialToolBar();

	/**
	 * Метод создает панель инструментов
	 */
	protected void createToolPanel() {
		// Панель инструментов
		toolPanel = new JPanel();
		toolPanel.setLayout(new FlowLayout(FlowLayout.LEFT));


		// Шапка из специальных кнопок
		creatSpecialToolBar();

		// Стили
		JToolBar tbStyles = new JToolBar();
		tbStyles.setFloatable(false);
		// Built straight from STYLES so combo indices equal STYLES indices.
		cbStyles = new JComboBox<HTML.Tag>(STYLES);
		cbStyles.setMaximumSize(new Dimension(100, 23));
		// Not focusable, so clicking the toolbar leaves focus, and with it the selection, in the
		// editor. The same holds for the other focus-free controls.
		cbStyles.setFocusable(false);
		cbStyles.addActionListener(new SetStyleListener());
		tbStyles.add(cbStyles);

		bH3 = new JToggleButton(new H3Action());

		tbStyles.add(bH3);

		bH4 = new JToggleButton(new H4Action());

		tbStyles.add(bH4);

		bP = new JToggleButton(new PAction());

		tbStyles.add(bP);


		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(false);
		// Жирнуть
		bBold = new JToggleButton(aBold);
		// Спрятать текст действия
		bBold.setHideActionText(true);
		// Отключаем фокус
		bBold.setFocusable(false);
		// Положить
		toolBar.add(bBold);

		// Наклонить
		bItalic = new JToggleButton(aItalic);
		// Спрятать текст действия
		bItalic.setHideActionText(true);
		// Отключаем фокус
		bItalic.setFocusable(false);
		// Положить
		toolBar.add(bItalic);

		// Подчернуть
		bUnderLine = new JToggleButton(aUnderLine);
		bUnderLine.setHideActionText(true);
		toolBar.add(bUnderLine);

		// Зачернуть
		bStrikeOut = new JToggleButton(aStrikeOut);
		bStrikeOut.setHideActionText(true);
		bStrikeOut.setFocusable(false);
		toolBar.add(bStrikeOut);

		// Шрифты
		createFontBox();
		// Разделить
		toolBar.addSeparator();
		// cbFonts exists only after createFontBox, so it must be called before this add.
		toolBar.add(cbFonts);
		// Размеры шрифтов
		createFontSizeBox();
		//Разделить
		toolBar.addSeparator(new Dimension(2, 2));
		toolBar.add(cbFontSize);

		// ------------------------------------------------------
		JToolBar tbAlign = new JToolBar();
		tbAlign.setFloatable(false);

		// По левому краю
		bAlignLeft = new JToggleButton(aAlignLeft);
		bAlignLeft.setHideActionText(true);
		bAlignLeft.setFocusable(false);
		tbAlign.add(bAlignLeft);

		// По правому краю
		bAlignRight = new JToggleButton(aAlignRight);

		bAlignRight.setHideActionText(true);
		bAlignRight.setFocusable(false);
		tbAlign.add(bAlignRight);

		// По ширине
		bAlignJustified = new JToggleButton(aAlignJustified);

		bAlignJustified.setHideActionText(true);
		bAlignJustified.setFocusable(false);
		tbAlign.add(bAlignJustified);

		// По центру
		bAlignCenter = new JToggleButton(aAlignCenter);
		bAlignCenter.setHideActionText(true);
		bAlignCenter.setFocusable(false);
		tbAlign.add(bAlignCenter);

		// ------------------------------------------------------
		JToolBar	tbUndo = new JToolBar();
		tbUndo.setFloatable(false);

		// Кнопка с действием отмены
		JButton bUndo = new JButton(undoAction);
		bUndo.setFocusable(false);

		bUndo.setHideActionText(true);
		tbUndo.add(bUndo);

		// Кнопка с действием повтора
		JButton bRedo = new JButton(redoAction);
		bRedo.setFocusable(false);

		bRedo.setHideActionText(true);
		tbUndo.add(bRedo);

		// Таблицы
		JToolBar tbTable = new JToolBar();
		// Таблица
		tbTable.add(new InsertTableAction());
		// Надпись
		tbTable.add(new InsertLabelAction());
		// Ссылка
		tbTable.add(new HiperLinkAction());


		// Маркированный список
		JToolBar tbUL = new JToolBar();
		tbUL.setFloatable(false);
		tbUL.add(new CreateULAction());
		tbUL.add(new CreateOLAction());

		// Исходники
		JToolBar tbSource = new JToolBar();
		tbSource.add(new EditSource());



		// Собираем панель инструментов
		toolPanel.add(tbStyles);
		toolPanel.add(toolBar);
		toolPanel.add(tbAlign);
		toolPanel.add(tbUndo);
		toolPanel.add(tbTable);
		toolPanel.add(tbUL);
		toolPanel.add(tbSource);
	}
	/**
	 * Метод предназначен для заполнения списка шрифтами, доступных в системе
	 */
	protected void createFontBox() {
		if(MLog.getLevel()>=2) {
			MLog.d_start(TEPanel.class.getSimpleName(), "createFontBox");
		}
		
		// finally makes sure the exit is logged even if building the list throws.
		try {
			// Создаем список шрифтов
			cbFonts = new JComboBox<String>();
			cbFonts.setEditable(false);
			// Получаем список доступных шрифтов
			String[] sFonts = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();


			for(int i = 0; i < sFonts.length; i++) {
				// Добавляем каждый элемент из списка
				cbFonts.addItem(sFonts[i]);
			}

			// Слушаем список на предмет действий
			cbFonts.addActionListener(new FontsActionListener());
			// Отключаем фокус
			cbFonts.setFocusable(false);
		} finally {
			if(MLog.getLevel()>=2) {
				MLog.d_stop(TEPanel.class.getSimpleName(), "createFontBox");
			}
		}
	}

	/**
	 * Метод предназначен для заполнения списка размеров шрифтов
	 */
	protected void createFontSizeBox() {
		if(MLog.getLevel()>=2) {
			MLog.d_start(TEPanel.class.getSimpleName(), "createFontSizeBox");
		}
		try {
			// Список
			cbFontSize = new JComboBox<String>();
			// Заполняем жестко, вручную
			cbFontSize.addItem("6");
			cbFontSize.addItem("7");
			cbFontSize.addItem("8");
			cbFontSize.addItem("9");
			cbFontSize.addItem("10");
			cbFontSize.addItem("11");
			cbFontSize.addItem("12");
			cbFontSize.addItem("14");
			cbFontSize.addItem("16");
			cbFontSize.addItem("18");
			cbFontSize.addItem("20");
			cbFontSize.addItem("24");
			cbFontSize.addItem("28");
			cbFontSize.addItem("32");
			cbFontSize.addItem("36");
			cbFontSize.addItem("40");
			cbFontSize.addItem("48");
			// Отключаем фокус
			cbFontSize.setFocusable(false);
			// Слушаем выбор размера
			cbFontSize.addActionListener(new FontsSizeActionListener());
		}finally {
			if(MLog.getLevel()>=2) {
				MLog.d_stop(TEPanel.class.getSimpleName(), "createFontSizeBox");
			}
		}
	}

	/**
	 * Метод предназначен для вставки текста в позицию
	 * @param str - HTML текст
	 * @param pos - Позиция
	 */
	protected void insert(String str, int pos) {
		// The HTML is parsed into the document at pos. A read or position error is only printed to
		// stderr, and the document keeps whatever was inserted before the failure.
		StringReader sr = new StringReader(str);
		try {
			kit.read(sr, doc, pos);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Метод предназначен для задания внешнего вида
	 * @param style - Стиль
	 */
	protected void setStyle(Style style) {
		if(MLog.getLevel()>=2) {
			MLog.d_start(TEPanel.class.getSimpleName(), "setCharacterAttributes");
		}
		
		try {
			// Начало выделения
			int start = tp.getSelectionStart();
			// Конец выделения
			int end = tp.getSelectionEnd();
			// Длина выделения
			int len = end - start;
			// Есть выделение - устанавливаем атрибуты
			if(start != end) {
				// Unlike setAttributeSet, true replaces the characters' existing attributes with
				// the style.
				doc.setCharacterAttributes(start, len, style, true);
			} else {
				// Иначе - атрибуты для вводимого текста
				MutableAttributeSet inputAttributes = kit.getInputAttributes();
				// No selection: the style is added to the attributes of text typed next.
				inputAttributes.addAttributes(style);
			}


			// Возвращаем фокус редактору
			tp.requestFocus();
		} finally {
			if(MLog.getLevel()>=2) {
				MLog.d_stop(TEPanel.class.getSimpleName(), "setCharacterAttributes");
			}
		}
	}

	/**
	 * Метод предназначен для настройки аттрибутов символов
	 * @param attr - AttributeSet
	 */
	protected void setAttributeSet(AttributeSet attr) {
		// The one-argument form always works on character attributes, never on paragraphs.
		setAttributeSet(attr, false);
	}

	/**
	 * Метод предназначен для настройки аттрибутов
	 * @param attr - AttributeSet
	 * @param setParagraphAttributes - true - атрибуты абзаца, false - атрибуты символов
	 */
	protected void setAttributeSet(AttributeSet attr, boolean setParagraphAttributes) {
		// Проверка на флаг
		if(m_skipUpdate) {
			return;
		}
		// Значение выделения - начало
		int xStart = tp.getSelectionStart();
		// Конец выделения
		int xFinish = tp.getSelectionEnd();
		if (setParagraphAttributes) {
			// With an empty selection the range length is 0, and the paragraph at the caret is
			// still the one that gets the attributes. false merges the attributes with what the
			// paragraph already has.
			doc.setParagraphAttributes(xStart, xFinish - xStart, attr, false);
		}
			// Задаем аттрибуты символов
		else if (xStart != xFinish) {
			// false merges with the existing character attributes instead of replacing them.
			doc.setCharacterAttributes(xStart, xFinish - xStart, attr, false);
		} else {
			// With no selection the attributes go to the input attributes and apply to text typed
			// next at the caret.
			MutableAttributeSet inputAttributes = kit.getInputAttributes();
			inputAttributes.addAttributes(attr);
		}
	}

	/**
	 * Метод предназначен для установки выравнивания
	 * @param align - выравнивание
	 */
	protected void setAlign(int align) {
		
		if(MLog.getLevel()>=2) {
			MLog.d_start("TextEditorPanel", "setAlign");
		}
		
		try {
			// Задаем выравнивание абзаца
			SimpleAttributeSet attrs = new SimpleAttributeSet();

			StyleConstants.setAlignment(attrs, align);

			// true: alignment is a paragraph attribute.
			setAttributeSet(attrs, true) ;

			tp.requestFocus();
		} finally {
			if(MLog.getLevel()>=2) {
				MLog.d_stop("TextEditorPanel", "setAlign");
			}
		}
	}

	/**
	 * Добавить в HTML файл список из выделенных строк
	 * @param num - флаг показывающий кого создать:
	 * 			<li> false - создать ненумерованный список(UL)
	 * 			<li> true - создать нумерованный список(OL)
	 */
	protected void createList(boolean num) {
		
		if(MLog.getLevel()>=2) {
			MLog.d_start(TEPanel.class.getSimpleName(), "createList");
		}
		
		try {
			// Тег списка
			String l = "UL";
			if(num)
				l = "OL";

			// Символ конца строки
			String ls = "\n";
			// Начало выделения
			int startPos = tp.getSelectionStart();
			// Конец выделения
			int endPos = tp.getSelectionEnd();
			// Проверка на условие правильности выделения
			if(startPos > endPos) {
				// Swapping keeps the range non-negative for getText and remove.
				int i = startPos;
				startPos = endPos;
				endPos = i;
			}
			// Берем текст выделенный
			String s = doc.getText( startPos, endPos - startPos).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
			// Разбиваем его на сроки
			String[] lines = s.split("\n");
			// Буфер, в который будем складывать HTML файл
			StringBuffer sb = new StringBuffer();
			// доб-ть открывающий тег списка с переносом строки в конце
			sb.append("<" + l + ">" + ls);
			// Далее для каждого элемента из массива разбитых на сроки элементов
			for(int i = 0; i < lines.length; i++) {
				// Доб-ть спец.символ пометки список LI со ссылкой на строчку и переносом
				sb.append("<LI>" + lines[i] + ls);
			}
			// доб-ть закрывающий тег списка
			sb.append("</" + l + ">");
			// Стереть выделеное
			doc.remove(startPos, endPos - startPos);

			// Теперь полученое отправляем на вставку
			// И оно интерпретируется как надо
			insert(sb.toString(), startPos);

		} catch (BadLocationException e) {
			MLog.d_error(TEPanel.class.getSimpleName(), "createList", e);
			MMessageX.showError(e);
		} finally {
			if(MLog.getLevel()>=2) {
				MLog.d_stop(TEPanel.class.getSimpleName(), "createList");
			}
		}
	}

	/**
	 * Добавить в HTML файл список, изображенный в виде нумерованных строк
	 * <p>
	 * Метод выполняет только добавление номера "N. " к каждой строке,
	 * каждая строка становится отдельным абзацем
	 */
	protected void createNumList() {
		
		if(MLog.getLevel()>=2) {
			MLog.d_start(TEPanel.class.getSimpleName(), "createNumList");
		}
		
		try {
			// Символ конца строки
			String ls = "\n";
			// Начало выделения
			int startPos = tp.getSelectionStart();
			// Конец выделения
			int endPos = tp.getSelectionEnd();
			// Проверка на условие правильности выделения
			if(startPos > endPos) {
				int i = startPos;
				startPos = endPos;
				endPos = i;
			}
			// Берем текст выделенный
			String s = doc.getText( startPos, endPos - startPos).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
			// Разбиваем его на сроки
			String[] lines = s.split("\n");
			// Буфер, в который будем складывать HTML файл
			StringBuffer sb = new StringBuffer();
			// Далее для каждого элемента из массива разбитых на сроки элементов
			for(int i = 0; i < lines.length; i++) {
				// Доб-ть абзац с номером строки и переносом
				sb.append("<p style=\"margin-top: 0\">" + (i + 1) + ". " + lines[i] + "</p>" + ls);
			}
			// Стереть выделеное
			doc.remove(startPos, endPos - startPos);

			// Теперь полученое отправляем на вставку
			// И оно интерпретируется как надо
			insert(sb.toString(), startPos);

		} catch (BadLocationException e) {
			MLog.d_error(TEPanel.class.getSimpleName(), "createNumList", e);
			MMessageX.showError(e);
		} finally {
			if(MLog.getLevel()>=2) {
				MLog.d_stop(TEPanel.class.getSimpleName(), "createNumList");
			}
		}
	}

	/**
	 * Добавить в HTML файл список, изображенный в виде строк с маркером
	 * Метод выполняет только добавление "- " к каждой строке,
	 * каждая строка становится отдельным абзацем
	 */
	protected void createDotList() {
		
		if(MLog.getLevel()>=2) {
			MLog.d_start(TEPanel.class.getSimpleName(), "createDotList");
		}
		
		try {
			// Символ конца строки
			String ls = "\n";
			
			// Начало выделения
			int startPos = tp.getSelectionStart();
			// Конец выделения
			int endPos = tp.getSelectionEnd();
			// Проверка на условие правильности выделения
			if(startPos > endPos) {
				int i = startPos;
				startPos = endPos;
				endPos = i;
			}
			// Берем текст выделенный
			String s = doc.getText( startPos, endPos - startPos).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
			// Разбиваем его на сроки
			String[] lines = s.split("\n");
			// Буфер, в который будем складывать HTML файл
			StringBuffer sb = new StringBuffer();
			// Далее для каждого элемента из массива разбитых на сроки элементов
			for(int i = 0; i < lines.length; i++) {
				// Доб-ть абзац с маркером и переносом
				sb.append("<p style=\"margin-top: 0\">- " + lines[i] + "</p>" + ls);
			}
			// Стереть выделеное
			doc.remove(startPos, endPos - startPos);

			// Теперь полученое отправляем на вставку
			// И оно интерпретируется как надо
			insert(sb.toString(), startPos);

		} catch (BadLocationException e) {
			MLog.d_error(TEPanel.class.getSimpleName(), "createDotList", e);
			MMessageX.showError(e);
		} finally {
			if(MLog.getLevel()>=2) {
				MLog.d_stop(TEPanel.class.getSimpleName(), "createDotList");
			}
		}
	}

	/**
	 * Метод предназначен для модификации Undo кнопки
	 */
	protected void updateUndo() {
		// Если есть что отменять, тогда включаем
		if(m_undo.canUndo()) {
			undoAction.setEnabled(true);
			undoAction.putValue(Action.SHORT_DESCRIPTION, m_undo.getUndoPresentationName());
		} else {
			undoAction.setEnabled(false);
			// Если нельзя то безымяношное означение
			undoAction.putValue(Action.SHORT_DESCRIPTION, "Undo");
		}
		// Аналогично ис редо
		if(m_undo.canRedo()) {
			redoAction.setEnabled(true);
			redoAction.putValue(Action.SHORT_DESCRIPTION, m_undo.getRedoPresentationName());
		} else  {
			redoAction.setEnabled(false);
			redoAction.putValue(Action.SHORT_DESCRIPTION, "Redo");
		}
	}

	/**
	 * Метод предназначен для получения содержимого в виде текста
	 * @return содержимое панели в виде текста в формате HTML
	 */
	public String getHTMLText() {
		
		if(MLog.getLevel()>=2) {
			MLog.d_start(TEPanel.class.getSimpleName(), "getText");
		}
		
		String s = null;
		try {
			// Поток вывода
			StringWriter sw = new StringWriter();
			// Записываем документ в поток
			kit.write(sw, doc, 0, doc.getLength());
			// Проливаем
			sw.flush();
			// Снимаем буфер
			s = sw.getBuffer().toString();
		} catch (IOException e) {
			MLog.d_error(TEPanel.class.getSimpleName(), "getText", e);
			MMessageX.showError(MStringsX.getString("err.TextEditorPanel.getText"));
			MMessageX.showError(e);
		} catch (BadLocationException e) {
			MLog.d_error(TEPanel.class.getSimpleName(), "getText", e);
			MMessageX.showError(MStringsX.getString("err.TextEditorPanel.getText"));
			MMessageX.showError(e);
		} finally {
			if(MLog.getLevel()>=2) {
				MLog.d_stop(TEPanel.class.getSimpleName(), "getText");
			}
		}
		// Null when writing the document failed.
		return s;
	}

	/**
	 * Устанавливаем текчт в HTML формате
	 * @param str - текст в HTML формате
	 */
	public void setHTMLText(String str) {
		
		if(MLog.getLevel()>=2) {
			MLog.d_start(TEPanel.class.getSimpleName(), "setHTMLText");
		}
		
		try {
			// A fresh document is built for every load. Its new Undoer empties the undo history,
			// so undo cannot step back across a load.
			createDocument();
			// Загруженный текст не попадает в историю отмены и не считается изменённым
			doc.removeUndoableEditListener(undoListener);
			// A null string leaves the new, empty document in place.
			if(str != null) {
				StringReader sr = new StringReader(str);
				kit.read(sr, doc, 0);
			}
		} catch (IOException e) {
			MLog.d_error(TEPanel.class.getSimpleName(), "setHTMLText", e);
			MMessageX.showError(MStringsX.getString("err.TextEditorPanel.setText"));
			MMessageX.showError(e);
		} catch (BadLocationException e) {
			MLog.d_error(TEPanel.class.getSimpleName(), "setHTMLText", e);
			MMessageX.showError(MStringsX.getString("err.TextEditorPanel.setText"));
			MMessageX.showError(e);
		} finally {
			doc.addUndoableEditListener(undoListener);
			// Reading fires document events that set textChanged through UpdateListener. Resetting
			// it here, after the read, makes a freshly loaded text count as unchanged.
			textChanged = false;
			if(MLog.getLevel()>=2) {
				MLog.d_stop(TEPanel.class.getSimpleName(), "setHTMLText");
			}
		}
	}

	/**
	 * Метод возвращает позицию курсора в поле ввода
	 * @return позиция курсора в поле ввода
	 */
	public int getPos() {
		
		if(MLog.getLevel()>=2) {
			MLog.d_start(TEPanel.class.getSimpleName(), "getPos");
		}
		
		try {
			// The return value is computed before finally logs the exit.
			return tp.getCaretPosition();
		} finally {
			if(MLog.getLevel()>=2) {
				MLog.d_stop(TEPanel.class.getSimpleName(), "getPos");
			}
		}
	}

	/**
	 * Метод потзволяет установить курсор в заданную позицию
	 * @param pos - позиция курсора в поле ввода
	 */
	public void setPos(int pos) {
		
		if(MLog.getLevel()>=2) {
			MLog.d_start("TextEditorPanel", "setPos");
		}
		
		try {
			// Offsets above the document length are refused with a message. A negative offset
			// reaches setCaretPosition, which throws IllegalArgumentException.
			if(pos <= doc.getLength()) {
				tp.setCaretPosition(pos);
			} else {
				MMessageX.showError(MStringsX.getString("err.TextEditorPane.setPos.WrongPos"));
			}
		} finally {
			if(MLog.getLevel()>=2) {
				MLog.d_stop(TEPanel.class.getSimpleName(), "setPos");
			}
		}
	}

/***************************************************************************************************
 * protected класс
 * действие по переключению режима bold
 */
protected class BoldAction extends StyledEditorKit.BoldAction {
	// В конструкторе ...
	public BoldAction() {
		
		if(MLog.getLevel()>=2) {
			MLog.d_start(BoldAction.class.getSimpleName(), "BoldAction");
		}
		
		try {
			putValue(Action.NAME, "B");
			putValue(Action.NAME, MStringsX.getString("FontBold.Name"));
			// Иконка
			ImageIcon ii = MIconUtils.getImageIcon("FontBold.gif");
			// ImageIcon reports a height of -1 when the image failed to load, so the icon is only
			// set once it has loaded.
			if (ii != null) {
				if (ii.getIconHeight() > 0) {
					putValue(Action.SMALL_ICON, ii);
				}
			}
			// Подсказка
			putValue(Action.SHORT_DESCRIPTION, MStringsX.getString("FontBold.Dsc"));
		}finally {
			if(MLog.getLevel()>=2) {
				MLog.d_stop(BoldAction.class.getSimpleName(), "BoldAction");
			}
		}
	}

	// Само действие
	@Override
	public void actionPerformed(ActionEvent e) {
		
		if(MLog.getLevel()>=2) {
			MLog.d_start(BoldAction.class.getSimpleName(), "actionPerformed");
		}
		
		try {
			// Родительское выполнение
			super.actionPerformed(e);
			// Атрибуты символа в начале выделения
			AttributeSet attr = doc.getCharacterElement(tp.getSelectionStart()).getAttributes();
			// Синхронизируем кнопку
			bBold.setSelected(StyleConstants.isBold(attr));
			// Возвращаем фокус редактору
			tp.requestFocus();
		}finally {
			if(MLog.getLevel()>=2) {
				MLog.d_stop(BoldAction.class.getSimpleName(), "actionPerformed");
			}
		}
	}
}

/***************************************************************************************************
 * protected класс
 * действие по переключению режима italic
 */
protected class ItalicAction extends StyledEditorKit.ItalicAction {
	// В конструкторе ...
	public ItalicAction() {
		
		if(MLog.getLevel()>=2) {
			MLog.d_start(ItalicAction.class.getSimpleName(), "ItalicAction");
		}
		
		try {
			putValue(Action.NAME, MStringsX.getString("FontItalic.Name"));
			// Иконка
			ImageIcon iItalic = MIconUtils.getImageIcon("FontItalic.gif");
			if (iItalic != null) {
				if (iItalic.getIconHeight() > 0) {
					putValue(Action.SMALL_ICON, iItalic);
				}
			}
			putValue(Action.SHORT_DESCRIPTION, MStringsX.getString("FontItalic.Dsc"));
		}finally {
			if(MLog.getLevel()>=2) {
				MLog.d_stop(ItalicAction.class.getSimpleName(), "ItalicAction");
			}
		}
	}

	// Само действие
	@Override
	public void actionPerformed(ActionEvent e) {
		
		if(MLog.getLevel()>=2) {
			MLog.d_start(ItalicAction.class.getSimpleName(), "actionPerformed");
		}
		
		try {
			// Родительское выполнение
			super.actionPerformed(e);
			// Атрибуты символа в начале выделения
			AttributeSet attr = doc.getCharacterElement(tp.getSelectionStart()).getAttributes();
			// Синхронизируем кнопку
			bItalic.setSelected(StyleConstants.isItalic(attr));
			// Возвращаем фокус редактору
			tp.requestFocus();
		}finally {
			if(MLog.getLevel()>=2) {
				MLog.d_stop(ItalicAction.class.getSimpleName(), "actionPerformed");
			}
		}
	}
}

/***************************************************************************************************
 * protected класс
 * действие по переключению режима underline
 */
protected class UnderLineAction extends StyledEditorKit.UnderlineAction {
	// В конструкторе ...
	public UnderLineAction() {
		
		if(MLog.getLevel()>=2) {
			MLog.d_start(UnderLineAction.class.getSimpleName(), "UnderLineAction");
		}
		
		try {
			putValue(Action.NAME, MStringsX.getString("FontUnderLine.Name"));
			// Иконка
			ImageIcon iUnderline = MIconUtils.getImageIcon("FontUnderLine.gif");
			if (iUnderline != null) {
				if (iUnderline.getIconHeight() > 0) {
					putValue(Action.SMALL_ICON, iUnderline);
				}
			}
			putValue(Action.SHORT_DESCRIPTION, MStringsX.getString("FontUnderLine.Dsc"));
		}finally {
			if(MLog.getLevel()>=2) {
				MLog.d_stop(UnderLineAction.class.getSimpleName(), "UnderLineAction");
			}
		}
	}

	// Само действие
	@Override
	public void actionPerformed(ActionEvent e) {
		
		if(MLog.getLevel()>=2) {
			MLog.d_start(UnderLineAction.class.getSimpleName(), "actionPerformed");
		}
		
		try {
			// Родительское выполнение
			super.actionPerformed(e);
			// Атрибуты символа в начале выделения
			AttributeSet attr = doc.getCharacterElement(tp.getSelectionStart()).getAttributes();
			// Синхронизируем кнопку
			bUnderLine.setSelected(StyleConstants.isUnderline(attr));
			// Возвращаем фокус редактору
			tp.requestFocus();
		}finally {
			if(MLog.getLevel()>=2) {
				MLog.d_stop(UnderLineAction.class.getSimpleName(), "actionPerformed");
			}
		}
	}
}

/***************************************************************************************************
 * protected класс
 * действие по переключению режима StrikeOut (перечеркнуто)
 */
protected class FontStrikeOut extends StyledEditorKit.StyledTextAction {
	public FontStrikeOut() {
		// The name passed here is replaced below by the localized name.
		super("font-strikeout");
		
		if(MLog.getLevel()>=2) {
			MLog.d_start(FontStrikeOut.class.getSimpleName(), "FontStrikeOut");
		}
		
		try {
			putValue(Action.NAME, MStringsX.getString("StrikeThrow.Name"));
			// Иконка
			ImageIcon ii = MIconUtils.getImageIcon("StrikeThrow.gif");
			if (ii != null) {
				if (ii.getIconHeight() > 0) {
					putValue(Action.SMALL_ICON, ii);
				}
			}
			putValue(Action.SHORT_DESCRIPTION, MStringsX.getString("StrikeThrow.Dsc"));
		} finally {
			if(MLog.getLevel()>=2) {
				MLog.d_stop(FontStrikeOut.class.getSimpleName(), "FontStrikeOut");
			}
		}
	}
	/**
	 * Само действие
	 * @param e - ActionEvent
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		
		if(MLog.getLevel()>=2) {
			MLog.d_start(FontStrikeOut.class.getSimpleName(), "actionPerformed");
		}
		
		try {
			// так берем редактор
			StyledEditorKit kit = getStyledEditorKit(tp);
			// Далее получаем непосредственно из него атрибуты
			MutableAttributeSet attr = kit.getInputAttributes();
			// Инвертируем перечеркивание
			boolean strikeThrough = !StyleConstants.isStrikeThrough(attr);
			// Новый набор атрибутов
			SimpleAttributeSet sas = new SimpleAttributeSet();
			// The set carries only the strike-through flag, so merging it leaves the other
			// attributes alone.
			StyleConstants.setStrikeThrough(sas, strikeThrough);
			// Применяем атрибуты
			setCharacterAttributes(tp, sas, false);
			// Устанавливаем кнопку (картинку)
			bStrikeOut.setSelected(strikeThrough);
			// Возвращаем фокус редактору
			tp.requestFocus();
		}finally {
			if(MLog.getLevel()>=2) {
				MLog.d_stop(FontStrikeOut.class.getSimpleName(), "actionPerformed");
			}
		}
	}
}

/***************************************************************************************************
 * protected класс
 * действие выравнивания по левому краю
 */
protected class AlignLeftAction extends AbstractAction {
	private static final long serialVersionUID = 8921209267455114668L;
	// В конструкторе ...
	public AlignLeftAction() {
		
		if(MLog.getLevel()>=2) {
			MLog.d_start(AlignLeftAction.class.getSimpleName(), "AlignLeftAction");
		}
		
		try {
			putValue(Action.NAME, MStringsX.getString("AlignLeftAction.Name"));
			// Иконка
			ImageIcon ii = MIconUtils.getImageIcon("AlignLeft.gif");
			if (ii != null) {
				if (ii.getIconHeight() > 0) {
					putValue(Action.SMALL_ICON, ii);
				}
			}
			putValue(Action.SHORT_DESCRIPTION, MStringsX.getString("AlignLeftAction.Dsc"));
		}finally {
			if(MLog.getLevel()>=2) {
				MLog.d_stop(AlignLeftAction.class.getSimpleName(), "AlignLeftAction");
			}
		}
	}

	// Само действие
	@Override
	public void actionPerformed(ActionEvent e) {
		
		if(MLog.getLevel()>=2) {
			MLog.d_start(AlignLeftAction.class.getSimpleName(), "actionPerformed");
		}
		
		try {
			// There is no button group, so the four alignment buttons are kept mutually exclusive
			// by hand here and in the other alignment actions.
			setAlign(StyleConstants.ALIGN_LEFT);
			bAlignRight.setSelected(false);
			bAlignJustified.setSelected(false);
			bAlignLeft.setSelected(true);
			bAlignCenter.setSelected(false);
		}finally {
			if(MLog.getLevel()>=2) {
				MLog.d_stop(AlignLeftAction.class.getSimpleName(), "actionPerformed");
			}
		}
	}
}

/***************************************************************************************************
 * protected класс
 * действие выравнивания по правому краю
 */
protected class AlignRightAction extends AbstractAction {
	private static final long serialVersionUID = 1164944776380742424L;
	// В конструкторе ...
	public AlignRightAction() {
		
		if(MLog.getLevel()>=2) {
			MLog.d_start(AlignRightAction.class.getSimpleName(), "AlignRightAction");
		}
		
		try {
			putValue(Action.NAME, MStringsX.getString("AlignRightAction.Name"));
			// Иконка
			ImageIcon ii = MIconUtils.getImageIcon("AlignRight.gif");
			if (ii != null) {
				if (ii.getIconHeight() > 0) {
					putValue(Action.SMALL_ICON, ii);
				}
			}
			putValue(Action.SHORT_DESCRIPTION, MStringsX.getString("AlignRightAction.Dsc"));
		} finally {
			if(MLog.getLevel()>=2) {
				MLog.d_stop(AlignRightAction.class.getSimpleName(), "AlignRightAction");
			}
		}
	}

	// Само действие
	@Override
	public void actionPerformed(ActionEvent e) {
		
		if(MLog.getLevel()>=2) {
			MLog.d_start(AlignRightAction.class.getSimpleName(), "actionPerformed");
		}
		
		try {
			setAlign(StyleConstants.ALIGN_RIGHT);
			bAlignRight.setSelected(true);
			bAlignJustified.setSelected(false);
			bAlignLeft.setSelected(false);
			bAlignCenter.setSelected(false);
		}finally {
			if(MLog.getLevel()>=2) {
				MLog.d_stop(AlignRightAction.class.getSimpleName(), "actionPerformed");
			}
		}
	}
}

/***************************************************************************************************
 * protected класс
 * действие выравнивания по ширине
 */
protected class AlignJustifyAction extends AbstractAction {
	private static final long serialVersionUID = 2870814371414848059L;
	// В конструкторе ...
	public AlignJustifyAction() {
		
		if(MLog.getLevel()>=2) {
			MLog.d_start(AlignJustifyAction.class.getSimpleName(), "AlignJustifyAction");
		}
		
		try {
			putValue(Action.NAME, MStringsX.getString("AlignJustifyAction.Name"));
			// Иконка
			ImageIcon ii = MIconUtils.getImageIcon("AlignJustify.gif");
			if (ii != null) {
				if (ii.getIconHeight() > 0) {
					putValue(Action.SMALL_ICON, ii);
				}
			}
			putValue(Action.SHORT_DESCRIPTION, MStringsX.getString("AlignJustifyAction.Dsc"));
		} finally {
			if(MLog.getLevel()>=2) {
				MLog.d_stop(AlignJustifyAction.class.getSimpleName(), "AlignJustifyAction");
			}
		}
	}

	// Само действие
	@Override
	public void actionPerformed(ActionEvent e) {
		
		if(MLog.getLevel()>=2) {
			MLog.d_start(AlignJustifyAction.class.getSimpleName(), "actionPerformed");
		}
		
		try {
			setAlign(StyleConstants.ALIGN_JUSTIFIED);
			bAlignRight.setSelected(false);
			bAlignJustified.setSelected(true);
			bAlignLeft.setSelected(false);
			bAlignCenter.setSelected(false);
		}finally {
			if(MLog.getLevel()>=2) {
				MLog.d_stop(AlignJustifyAction.class.getSimpleName(), "actionPerformed");
			}
		}
	}
}

/***************************************************************************************************
 * protected класс
 * действие выравнивания по центру
 */
protected class AlignCentertAction extends AbstractAction {
	private static final long serialVersionUID = 1039248490885195299L;
	// В конструкторе ...
	public AlignCentertAction() {
		
		if(MLog.getLevel()>=2) {
			MLog.d_start(AlignCentertAction.class.getSimpleName(), "AlignCentertAction");
		}
		
		try {
			putValue(Action.NAME, MStringsX.getString("AlignCentertAction.Name"));
			// Иконка
			ImageIcon ii = MIconUtils.getImageIcon("AlignCentert.gif");
			if (ii != null) {
				if (ii.getIconHeight() > 0) {
					putValue(Action.SMALL_ICON, ii);
				}
			}
			putValue(Action.SHORT_DESCRIPTION, MStringsX.getString("AlignCentertAction.Dsc"));
		} finally {
			if(MLog.getLevel()>=2) {
				MLog.d_stop(AlignCentertAction.class.getSimpleName(), "AlignCentertAction");
			}
		}
	}

	// Само действие
	@Override
	public void actionPerformed(ActionEvent e) {
		
		if(MLog.getLevel()>=2) {
			MLog.d_start(AlignCentertAction.class.getSimpleName(), "actionPerformed");
		}
		
		try {
			setAlign(StyleConstants.ALIGN_CENTER);
			bAlignRight.setSelected(false);
			bAlignJustified.setSelected(false);
			bAlignLeft.setSelected(false);
			bAlignCenter.setSelected(true);
		}finally {
			if(MLog.getLevel()>=2) {
				MLog.d_stop(AlignCentertAction.class.getSimpleName(), "actionPerformed");
			}
		}
	}
}

/***************************************************************************************************
 * Слушатель списка шрифтов
 */
protected class FontsActionListener implements ActionListener {

	@Override
	public void actionPerformed(ActionEvent e) {
		
		if(MLog.getLevel()>=2) {
			MLog.d_start(FontsActionListener.class.getSimpleName(), "actionPerformed");
		}
		
		try {
			// setSelectedItem from the caret listener also fires this listener. Acting only while
			// the popup is open limits font changes to a user picking from the list, so moving the
			// caret does not reformat the text.
			if (cbFonts.isPopupVisible()) {
				SimpleAttributeSet attrs = new SimpleAttributeSet();
				String s = (String) cbFonts.getSelectedItem();
				StyleConstants.setFontFamily(attrs, s);
				setAttributeSet(attrs) ;
				tp.grabFocus();
			}
		} finally {
			if(MLog.getLevel()>=2) {
				MLog.d_stop(FontsActionListener.class.getSimpleName(), "actionPerformed");
			}
		}
	}
}

/***************************************************************************************************
 * Слушатель списка размеров шрифтов
 */
protected class FontsSizeActionListener implements ActionListener {
	@Override
	public void actionPerformed(ActionEvent e) {
		
		if(MLog.getLevel()>=2) {
			MLog.d_start(FontsSizeActionListener.class.getSimpleName(), "actionPerformed");
		}
		
		try {
                	// Действие-выбор
                	if (cbFontSize.isPopupVisible()) {
                		// Атрибуты стилей
                		SimpleAttributeSet attrs = new SimpleAttributeSet();
                		// Выбрали то что
                		String s = (String)cbFontSize.getSelectedItem();
                		// Парсим и устанавливаем
                		int i = Integer.parseInt(s);
                		// The items are fixed digit strings, so parseInt does not fail here.
                		StyleConstants.setFontSize(attrs, i);

                		// Applied as character attributes: to the selection, or to the text typed
                		// next.
                		setAttributeSet(attrs);
                		// Возвращаем фокус редактору
                		tp.grabFocus();
                	}
		} finally {
			if(MLog.getLevel()>=2) {
				MLog.d_stop(FontsSizeActionListener.class.getSimpleName(), "actionPerformed");
			}
		}
	}
}

/***************************************************************************************************
 * Action - оно же внутренний класс по отмене последнего действия
 */
protected class UndoAction extends AbstractAction {
	// Инициализатор конструктора
	public UndoAction() {
		putValue(Action.NAME, MStringsX.getString("undo"));
		// Иконка
		ImageIcon ii = MIconUtils.getImageIcon("undo.gif");
		if (ii != null) {
			if (ii.getIconHeight() > 0) {
				putValue(Action.SMALL_ICON, ii);
			}
		}

		putValue(Action.SHORT_DESCRIPTION, MStringsX.getString("undo"));
		// Изначально отключено
		setEnabled(false);
	}
	// Само действие
	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			// A failed undo is reported, and the buttons are refreshed anyway so they match the
			// manager's state.
			m_undo.undo();
		}
		catch(CannotUndoException ex) {
			MLog.d_error(UndoAction.class.getSimpleName(), "actionPerformed", ex);
			MMessageX.showError(ex);
		}
		// Обновляем состояние кнопок
		updateUndo();
	}
}

/***************************************************************************************************
 * Действие
 * повтор отмененного действия
 */
protected class RedoAction extends AbstractAction {
    public RedoAction() {
    	if(MLog.getLevel()>=2) {
    		MLog.d_start(RedoAction.class.getSimpleName(), "RedoAction");
    	}
    	
        try {
        	putValue(Action.NAME, MStringsX.getString("redo"));
        	ImageIcon ii = MIconUtils.getImageIcon("redo.gif");
        	if (ii != null) {
        		if (ii.getIconHeight() > 0) {
        			putValue(Action.SMALL_ICON, ii);
        		}
        	}

        	putValue(Action.SHORT_DESCRIPTION, MStringsX.getString("redo"));
        	// Stays disabled until updateUndo finds something to redo.
        	setEnabled(false);
        } finally {
            if(MLog.getLevel()>=2) {
                MLog.d_stop(RedoAction.class.getSimpleName(), "RedoAction");
            }
        }
    }

    // Само действие
    @Override
	public void actionPerformed(ActionEvent e) {
        if(MLog.getLevel()>=2) {
            MLog.d_start(RedoAction.class.getSimpleName(), "actionPerformed");
        }

        try
        {
        	try
        	{
    		    // A failed redo is reported, and updateUndo below runs in either case.
    		    m_undo.redo();
        	}
        	catch(CannotRedoException ex) {
        		MLog.d_error(RedoAction.class.getSimpleName(), "actionPerformed", ex);
        		MMessageX.showError(ex);
        	}
        	updateUndo();
        }
        finally {
            if(MLog.getLevel()>=2) {
                MLog.d_stop(RedoAction.class.getSimpleName(), "actionPerformed");
            }
        }
    }
}

/***************************************************************************************************
 * Слушатель положения курсора
 * обновляет состояние элементов панели инструментов
 */
protected class caretListener implements CaretListener {

	@Override
	public void caretUpdate(CaretEvent ce) {
		// Each caret move refreshes the toolbar from the text at the selection start.
		displaySelectionInfo(ce.getDot());
	}

	/**
	 * Посмотрим на выделенае
	 * @param dot - точка
	 */
	protected void displaySelectionInfo(int dot) {
		// Повесим флаг, чтобы не зацепило
		m_skipUpdate = true;
		// Deferred to the event queue so the toolbar is read from the document after the caret
		// event has finished.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// Старт выделения
				int pos = tp.getSelectionStart();
				// Атрибуты символа в этой позиции
				AttributeSet attr = doc.getCharacterElement(pos).getAttributes();
				// Ставим соотвествующий шрифт
				String sFont = StyleConstants.getFontFamily(attr);
				// A family name that is not in the combo leaves the selection unchanged, since the
				// combo is not editable.
				cbFonts.setSelectedItem(sFont);
				// И размер соответсвенно
				int fontSize = StyleConstants.getFontSize(attr);
				// Items are strings, so the size is turned into text to match, e.g. 12 → "12". A
				// size not in the fixed list, such as 13, leaves the current selection as it is,
				// because the combo is not editable.
				cbFontSize.setSelectedItem(fontSize + "");
				// Теперь надо установить картинки Bold+Italic+Underline
				bBold.setSelected(StyleConstants.isBold(attr));
				bItalic.setSelected(StyleConstants.isItalic(attr));
				bUnderLine.setSelected(StyleConstants.isUnderline(attr));
				bStrikeOut.setSelected(StyleConstants.isStrikeThrough(attr));
				// установка параметров выравнивания
				int align = StyleConstants.getAlignment(attr);
				bAlignLeft.setSelected(align == StyleConstants.ALIGN_LEFT);
				bAlignRight.setSelected(align == StyleConstants.ALIGN_RIGHT);
				bAlignCenter.setSelected(align == StyleConstants.ALIGN_CENTER);
				bAlignJustified.setSelected(align == StyleConstants.ALIGN_JUSTIFIED);

				// Это что был за стиль?
				Element paragraph = doc.getParagraphElement(pos);
				// For HTML documents the paragraph's NameAttribute holds its tag, e.g. HTML.Tag.P
				// or HTML.Tag.H3.
				HTML.Tag attrName = (HTML.Tag)paragraph.getAttributes().getAttribute(StyleConstants.NameAttribute);
 				int index = -1;
 				if(attrName != null) {
 					for(int k=0; k<STYLES.length; k++) {
						if(STYLES[k].equals(attrName)) {
							index = k;
							break;
						}
					}
 				}
				// index stays -1 when the paragraph tag is missing or not in STYLES, and
				// setSelectedIndex(-1) clears the combo selection.
				cbStyles.setSelectedIndex(index);
				bH3.setSelected(HTML.Tag.H3.equals(attrName));
				bH4.setSelected(HTML.Tag.H4.equals(attrName));
				bP.setSelected(HTML.Tag.P.equals(attrName));
			}
		});
		// Снимаем флаг
		m_skipUpdate = false;
	}
}

/***************************************************************************************************
 * Вставка таблицы
 */
protected class InsertTableAction extends AbstractAction {

	public InsertTableAction() {
		putValue(Action.NAME, "Таблица");
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		// The result is read as soon as setVisible returns.
		TableDlg dlg = new TableDlg(null, doc);
		dlg.setVisible(true);
		if (dlg.succeeded()) {
			String tableHtml = dlg.generateHTML();
			try {
				// Inserted at the selection start. Selected text is not removed first.
				insert(tableHtml, tp.getSelectionStart());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}

/***************************************************************************************************
 * Слушатель изменений документа
 * отмечает, что текст изменился
 */
protected class UpdateListener implements DocumentListener {

	/**
	 * Any insert, removal or attribute change marks the text as changed. Only createDocument and
	 * setHTMLText clear the flag.
	 */
	@Override
	public void insertUpdate(DocumentEvent e) {
		textChanged = true;
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		textChanged = true;
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		textChanged = true;
	}
}

protected class SetStyleListener implements ActionListener {
	@Override
	public void actionPerformed(ActionEvent e) {
		// Only a choice from the open popup restyles the paragraph. setSelectedIndex from the
		// caret listener fires this listener too, and must not change the document.
		if(cbStyles.isPopupVisible()) {
			HTML.Tag style = (HTML.Tag)cbStyles.getSelectedItem();
			if(style == null) {
				return;
			}
            MutableAttributeSet attr = new SimpleAttributeSet();
            attr.addAttribute(StyleConstants.NameAttribute, style);
            // Setting NameAttribute on paragraph attributes changes the paragraph's tag, e.g. from
            // P to H3.
            setAttributeSet(attr,true) ;
			tp.grabFocus();
		}
	}
}

protected class H3Action extends AbstractAction {
    public H3Action() {
        putValue(Action.NAME, "H3");
    }
	@Override
	public void actionPerformed(ActionEvent e) {
		HTML.Tag style = HTML.Tag.H3;

		if(style == null) {
			return;
		}
        MutableAttributeSet attr = new SimpleAttributeSet();
        attr.addAttribute(StyleConstants.NameAttribute, style);
        // Applies the H3 tag to the paragraph or paragraphs covered by the selection.
        setAttributeSet(attr,true) ;
		tp.grabFocus();
	}
}

protected class H4Action extends AbstractAction {
	public H4Action() {
		putValue(Action.NAME, "H4");
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		HTML.Tag style = HTML.Tag.H4;
		if(style == null) {
			return;
		}
		MutableAttributeSet attr = new SimpleAttributeSet();
        attr.addAttribute(StyleConstants.NameAttribute, style);
        setAttributeSet(attr,true);
		tp.grabFocus();
	}
}

protected class PAction extends AbstractAction {
	public PAction() {
		putValue(Action.NAME, "P");
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		HTML.Tag style = HTML.Tag.P;
		if(style == null) {
			return;
		}
		MutableAttributeSet attr = new SimpleAttributeSet();
        attr.addAttribute(StyleConstants.NameAttribute, style);
        setAttributeSet(attr,true);
		tp.grabFocus();
	}
}

protected class Undoer implements UndoableEditListener {

	/**
	 * A new Undoer is made for each new document. die() discards the previous history, and
	 * updateUndo then disables both buttons.
	 */
	public Undoer() {
		// Сбрасываем прежнюю историю отмены
		m_undo.die();
		// Потом обновим
		updateUndo();
	}

	@Override
	public void undoableEditHappened(UndoableEditEvent e) {
        // Запоминаем изменение в истории
	    m_undo.addEdit(e.getEdit());
        // Обновляем состояние кнопок
		updateUndo();
	}
}

protected class InsertLabelAction extends AbstractAction {
	public InsertLabelAction() {
		putValue(Action.NAME, "Надпись");
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		JLabel l = new JLabel("Надпись");
		l.setOpaque(false);
		Dimension d = l.getSize();
		// The alignment values place the label against the surrounding text line once it is
		// inserted as a component.
		l.setAlignmentY(.75f);
		l.setAlignmentX(.5f);
		tp.insertComponent(l);
		l.setMaximumSize(d);
		tp.grabFocus();
	}
}

/**
 * In an HTML document a link's attributes are stored on the character element under the HTML.Tag.A
 * key. The element looked up is the one at the caret offset, and the result is null when that text
 * is not inside a link.
 */
protected AttributeSet getAnchor() {
	int p = tp.getCaretPosition();
	AttributeSet attr = doc.getCharacterElement(p).getAttributes();
	return (AttributeSet)attr.getAttribute(HTML.Tag.A);
}

protected class HiperLinkAction extends AbstractAction {
	public HiperLinkAction() {
		putValue(Action.NAME, "Ссылка");
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		String oldHref = null;
		AttributeSet anchor = getAnchor();
		if(anchor != null) {
			oldHref = (String)anchor.getAttribute(HTML.Attribute.HREF);
		}
		TEURLDlg dlg = new TEURLDlg();
		try {
			URL u = null;
			if(oldHref != null) {
				// An href that URL cannot parse, such as a relative one, throws here. The error is
				// shown and the dialog does not open.
				u = new URL(oldHref);
			}
			dlg.show(u);
			if(dlg.getResult()) {
				String newHref = dlg.getURL().toString();
				if(newHref != null) {
					// The URL is used as both the href and the link text. It is inserted at the
					// caret, and an existing link is left in place.
					String s = "<a href=\"" + newHref + "\">" + newHref + "</a>";
					insert(s, tp.getCaretPosition());
				}
			}
		}
		catch(MalformedURLException e1) {
			MLog.d_error("HiperLinkAction", "actionPerformed", e1);
			MMessageX.showError(e1);
		}
		tp.grabFocus();
	}
}

protected class TPMouseListener implements MouseListener {
	@Override
	public void mouseClicked(MouseEvent e) {
		// The caret has already moved to the click point, so getAnchor reports the link under the
		// click, if any.
		AttributeSet a = getAnchor();
		if(a != null) {
			System.out.println(a);
		}
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}
	@Override
	public void mouseExited(MouseEvent e) {
	}
	@Override
	public void mousePressed(MouseEvent e) {
	}
	@Override
	public void mouseReleased(MouseEvent e) {
	}
}

/**
 * Builds marker paragraphs through createDotList rather than an HTML UL element.
 */
private class CreateULAction extends AbstractAction {
	public CreateULAction() {
		putValue(Action.NAME, "List");
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		
		if(MLog.getLevel()>=2) {
			MLog.d_start(CreateULAction.class.getSimpleName(), "actionPerformed");
		}
		
		try {
			createDotList();
		}
		finally {
			if(MLog.getLevel()>=2) {
				MLog.d_stop(CreateULAction.class.getSimpleName(), "actionPerformed");
			}
		}
	}
}

/**
 * Builds numbered paragraphs through createNumList rather than an HTML OL element.
 */
private class CreateOLAction extends AbstractAction {
	public CreateOLAction() {
		putValue(Action.NAME, "Num List");
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		
		if(MLog.getLevel()>=2) {
			MLog.d_start(CreateOLAction.class.getSimpleName(), "actionPerformed");
		}
		
		try {
			createNumList();
		}
		finally {
			if(MLog.getLevel()>=2) {
				MLog.d_stop(CreateOLAction.class.getSimpleName(), "actionPerformed");
			}
		}
	}
}

/***************************************************************************************************
 * Просмотр исходного кода
 */
private class EditSource extends AbstractAction {
	public EditSource() {
		
		if(MLog.getLevel()>=2) {
			MLog.d_start(EditSource.class.getSimpleName(), "EditSource");
		}
		
		try {
			putValue(Action.NAME, MStringsX.getString("EditSource.Name"));
			ImageIcon ii = new ImageIcon("EditSource.gif");
			if (ii != null) {
				if (ii.getIconHeight() > 0) {
					putValue(Action.SMALL_ICON, ii);
				}
			}

			putValue(Action.SHORT_DESCRIPTION, MStringsX.getString("EditSource.Dsc"));
		} finally {
			if(MLog.getLevel()>=2) {
				MLog.d_stop(EditSource.class.getSimpleName(), "EditSource");
			}
		}
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		
		if(MLog.getLevel()>=2) {
			MLog.d_start(EditSource.class.getSimpleName(), "actionPerformed");
		}
		
		try {
			// The source editor is created on first use and then reused for later edits.
			if(tes == null) {
				// Не создан, ну так создадим
				tes = new TextEditorSource();
			}
			// передаем текст на редактирование
			tes.edit(getHTMLText());
			if(tes.getResult()) {
				// Редактирование подтверждено - устанавливаем новый текст
				setHTMLText(tes.getText());
				textChanged = true;
			}
		} finally {
			if(MLog.getLevel()>=2) {
				MLog.d_stop(EditSource.class.getSimpleName(), "actionPerformed");
			}
		}
	}
}

	/**
	 * The text pane is what receives focus, so listeners added to the panel are also registered on
	 * tp. Events arriving from tp have tp as their source.
	 */
	@Override
	public void addFocusListener(FocusListener l) {
		super.addFocusListener(l);
		tp.addFocusListener(l);
	}

	@Override
	public void removeFocusListener(FocusListener l) {
		// Removes the listener from the text pane as well, to mirror addFocusListener.
		super.removeFocusListener(l);
		tp.removeFocusListener(l);
	}
}
