package com.brabedex.doufu.ui.view.readview.util;

import com.brabedex.doufu.app.WeMediaApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Chapter texts of the novel being read, kept on disk (one file per chapter) for the page-turning reader.
 */
public class CacheManager {

    /** indent type: every paragraph starts with two full-width spaces */
    private static final int INDENT_FIRST_LINE = 2;

    private static CacheManager instance;

    public static synchronized CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    /**
     * One paragraph per line, blank lines dropped; with indent type 2 every paragraph starts with two
     * full-width spaces, otherwise paragraphs are aligned to the left edge.
     */
    public static String formatContent(String content, int indentType) {
        if (content == null) {
            return "";
        }
        String[] paragraphs = content.replace("\r\n", "\n").replace('\r', '\n').split("\n");
        StringBuilder builder = new StringBuilder();
        for (String paragraph : paragraphs) {
            String text = trimSpaces(paragraph);
            if (text.isEmpty()) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append('\n');
            }
            if (indentType == INDENT_FIRST_LINE) {
                builder.append("\u3000\u3000");
            }
            builder.append(text);
        }
        return builder.toString();
    }

    private static String trimSpaces(String text) {
        int start = 0;
        int end = text.length();
        while (start < end && isSpace(text.charAt(start))) {
            start++;
        }
        while (end > start && isSpace(text.charAt(end - 1))) {
            end--;
        }
        return text.substring(start, end);
    }

    private static boolean isSpace(char c) {
        return Character.isWhitespace(c) || c == '\u3000' || c == '\u00a0';
    }

    private File getNovelDir(String novelId) {
        return new File(new File(WeMediaApplication.applicationContext.getCacheDir(), "novel_chapters"), String.valueOf(novelId));
    }

    /** The cached text file of a chapter, or null when the chapter has not been saved. */
    public File getChapterFile(String novelId, int chapter) {
        File file = new File(getNovelDir(novelId), chapter + ".txt");
        return file.exists() ? file : null;
    }

    public void saveChapterFile(String novelId, int chapter, String content, int indentType) {
        File dir = getNovelDir(novelId);
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        File file = new File(dir, chapter + ".txt");
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            writer.write(formatContent(content, indentType));
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
        }
    }

    public void deletNovelFileById(String novelId) {
        File dir = getNovelDir(novelId);
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        dir.delete();
    }
}
