/*
 * Sorts a file by its MIME type into a constant that carries the drawable and colour resources
 * used to show it. fromMimeType asks Android's MimeTypeMap for the extension of the MIME type and
 * checks it against each constant's extension list in a fixed order. If nothing matches it falls
 * back to DEFAULT, whose list is empty. The getters then pass the matched constant's resource ids
 * to the caller.
 */
package com.syvavia.thread_.model;

import android.webkit.MimeTypeMap;

import com.syvavia.eko.R;

import java.util.Arrays;

public enum FileType {

  TEXT(
      new String[] { "txt", "odt" },
      "",
      R.drawable.ic_file_text,
      R.drawable.ic_file_text_preview,
      R.color.text_file_bg),

  WORD(
      new String[] { "doc", "docx" },
      "",
      R.drawable.ic_file_word,
      R.drawable.ic_file_word_preview,
      R.color.word_file_bg),

  PPT(
      new String[] { "ppt", "pptx" },
      "",
      R.drawable.ic_file_ppt,
      R.drawable.ic_file_ppt_preview,
      R.color.ppt_file_bg),

  EXCEL(
      new String[] {"xls", "xlsx"},
      "",
      R.drawable.ic_file_excel,
      R.drawable.ic_file_excel_preview,
      R.color.excel_file_bg),

  CSV(
      new String[]{"csv"},
      "",
      R.drawable.ic_file_csv,
      R.drawable.ic_file_csv_preview,
      R.color.csv_file_bg),

  PDF(
      new String[] {"pdf"},
      "",
      R.drawable.ic_file_pdf,
      R.drawable.ic_file_pdf_preview,
      R.color.pdf_file_bg),

  ZIP(
      new String[] {"zip"},
      "",
      R.drawable.ic_file_zip,
      R.drawable.ic_file_zip_preview,
      R.color.zip_file_bg),

  AUDIO(
      new String[] {"wav", "wma", "mp3", "m4a", "ogg"},
      "audio",
      R.drawable.ic_file_audio,
      R.drawable.ic_file_audio_preview,
      R.color.audio_file_bg),

  HTML(
      new String[]{"html", "htm"},
      "",
      R.drawable.ic_file_html,
      R.drawable.ic_file_html_preview,
      R.color.html_file_bg),

  DEFAULT(
      new String[] {},
      "",
      R.drawable.ic_file_default,
      R.drawable.ic_file_default_preview,
      R.color.default_file_bg);

  private String[] extensions;
  /**
   * Only AUDIO sets a non-empty value; it serves as a MIME-type prefix, and only AUDIO's branch in
   * fromMimeType reads it.
   */
  private String mimeType;
  private int color;
  private int icon;
  private int previewIcon;

  /**
   * The resource arguments come in icon, preview icon, colour order, which differs from the field
   * order above.
   */
  FileType(String[] extensions, String mimeType, int icon, int previewIcon, int color) {
    this.extensions = extensions;
    this.mimeType = mimeType;
    this.icon = icon;
    this.previewIcon = previewIcon;
    this.color = color;
  }

  public static FileType fromMimeType(String mimeType) {
    // An unknown MIME type gives a null extension, which no list contains, so the result then
    // depends on the audio prefix test or falls to DEFAULT.
    String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);

    // The first matching list wins. An audio MIME type whose extension is not in AUDIO's list
    // still reaches AUDIO through the prefix test, while "application/pdf" maps to "pdf" and
    // returns PDF before that test runs.
    return Arrays.asList(TEXT.extensions).contains(extension) ? TEXT :
            Arrays.asList(WORD.extensions).contains(extension) ? WORD :
            Arrays.asList(PPT.extensions).contains(extension) ? PPT :
            Arrays.asList(EXCEL.extensions).contains(extension) ? EXCEL :
            Arrays.asList(CSV.extensions).contains(extension) ? CSV :
            Arrays.asList(PDF.extensions).contains(extension) ? PDF :
            Arrays.asList(ZIP.extensions).contains(extension) ? ZIP :
            Arrays.asList(AUDIO.extensions).contains(extension) || mimeType.startsWith(AUDIO.mimeType) ? AUDIO :
            Arrays.asList(HTML.extensions).contains(extension) ? HTML : DEFAULT;
  }

  public int getIcon() {
      return icon;
  }

  public int getPreviewIcon() {
      return previewIcon;
  }

  public int getColor() {
      return color;
  }
}
