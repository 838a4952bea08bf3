package m.req.file;

import java.io.File;

/**
 * Файл, связанный с требованием
 */
public class MReqFile {
	/** Имя файла */
	private String name;
	/** Каталог файла */
	private String path;
	/** Комментарий */
	private String comment;

	/**
	 * @param file файл: имя и родительский каталог
	 */
	public MReqFile(File file) {
		this(file.getName(), file.getParent(), null);
	}

	public MReqFile(String name, String path, String comment) {
		this.name = name;
		this.path = path;
		this.comment = comment;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
}
