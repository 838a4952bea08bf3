package m.fileFilter;

/**
 * Фильтр выбора файлов: проекты требований (XML)
 */
public class ReqFilter extends XMLFileFilter {

	@Override
	public String getDescription() {
		return "Проект требований (*.xml)";
	}
}
