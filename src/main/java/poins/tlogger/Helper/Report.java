/*
 * Builds the rows and drawing pieces of a logger report: CSV rows through an opencsv CSVWriter,
 * and PDF parts for iText, namely a title paragraph, a summary table, grid lines and time labels
 * for a graph. Each CSV helper writes one row whose first column is a single space, followed by a
 * title and one to three formatted values in the default locale. The PDF table and some CSV values
 * are read straight from static fields of MainActivity, so those fields must be filled before
 * these calls. createTable builds every cell through createPdfCell, and getCsvAboType and
 * getCsvRhType turn numeric codes into the text passed to writeStringD and writeStringF.
 */
package poins.tlogger.Helper;

import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.CMYKColor;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.jjoe64.graphview.series.DataPoint;
import com.opencsv.CSVWriter;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import poins.tlogger.MainActivity;

public class Report {

    // To write on CSV file
    public static void createCSV(CSVWriter writer, String message, String decimal, double values) {

        // The decimal code only picks the pattern for the third column; that column always shows
        // MainActivity.trippedNumber, and for "d" the values argument becomes the field width, so
        // with values 5.0 the pattern is "%5d" and 42 tripped samples print as "   42".
        String format = null;
        if (decimal == "s") { format = "%s"; }
        else if (decimal == "d") { format = "%" + (int) values + "d"; }
        else if (decimal == "f") { format = String.valueOf(values) + "f"; }

        String[] data = { " ",
                String.format(Locale.getDefault(), "%s", message),
                String.format(Locale.getDefault(), format, MainActivity.trippedNumber)
        };
        writer.writeNext(data);
    } // end on createCSV

    /**
     * The date is written with %s, so its default toString text appears rather than a chosen
     * pattern; a null date prints as "null".
     */
    public static void writeStringDate(CSVWriter writer, String title, Date date) {
        String[] data = { " ",
                String.format(Locale.getDefault(), "%s", title),
                String.format(Locale.getDefault(), "%s", date)};
        writer.writeNext(data);
    }
    public static void writeStringS(CSVWriter writer, int index, String title, String s) {
        String[] data = { " ",
                String.format(Locale.getDefault(), "%s", title),
                String.format(Locale.getDefault(), "%s", s) };
        writer.writeNext(data);
    }

    public static void writeStringSS(CSVWriter writer, String title, String s) {
        String[] data = { " ",
                String.format(Locale.getDefault(), "%s", title),
                String.format(Locale.getDefault(), "%s", s)};
        writer.writeNext(data);
    }

    /**
     * Writes a four-column row: a blank, the title and two text values.
     */
    public static void writeStringS4(CSVWriter writer, String title, String s, String s1) {
        String[] data = { " ",
                    String.format(Locale.getDefault(), "%s", title),
                    String.format(Locale.getDefault(), "%s", s),
                    String.format(Locale.getDefault(), "%s", s1)};
        writer.writeNext(data);
    }
    /**
     * The index is the number of columns the row will have: 3 writes blank, title and number, 4
     * adds csvAboType as a last column, and any other index writes no row at all. The format must
     * be an int pattern; with "%03d" and d = 7 the cell is "007".
     */
    public static void writeStringD(CSVWriter writer, int index, String title, String format, int d, String csvAboType) {
        String[] data = null;
        if (index == 3) {
            data = new String[]  { " ",
                    String.format(Locale.getDefault(), "%s", title),
                    String.format(Locale.getDefault(), format, d) };
        } else if (index == 4) {
            data = new String[]  { " ",
                    String.format(Locale.getDefault(), "%s", title),
                    String.format(Locale.getDefault(), format, d),
                    String.format(Locale.getDefault(), "%s", csvAboType) };
        }
        if (data != null) {
            writer.writeNext(data);
        }
    }

    /**
     * Writes five columns: a blank, the title, sample formatted by the pattern sf, sf1 formatted
     * by the pattern sd, then csvRhType. So sf must suit a float and sd a double, for example
     * "%.1f" turns 36.04 into "36.0".
     */
    public static void writeStringF(CSVWriter writer, String title, String sf, float sample, String sd, double sf1, String csvRhType) {
        String[] data = { " ",
                String.format(Locale.getDefault(), "%s", title),
                String.format(Locale.getDefault(), sf, sample),
                String.format(Locale.getDefault(), sd, sf1),
                String.format(Locale.getDefault(), "%s", csvRhType) };
        writer.writeNext(data);
    }

    /**
     * Draws numberOfColumns horizontal grid lines rising by yDiff from y0, each from x0 + xSubLine
     * to x, and writes a numeric label at x0, 5 points below each line. Labels count from offsetY
     * in steps of numberOfRawDataPerGrid: with offsetY 20, step 10 and three lines they read 20,
     * 30 and 40 at y0, y0 + yDiff and y0 + 2 * yDiff. All lines go into one path that the final
     * closePathStroke strokes in cmykColor.
     */
    public static void drawSubLine(
            PdfContentByte pcb,
            CMYKColor cmykColor,
            int numberOfColumns,
            double x0, double x,
            double xSubLine,
            double y0,
            double yDiff,
            int numberOfRawDataPerGrid,
            int offsetY) {

        pcb.setColorStroke(cmykColor);
        for (int i = 0; i < numberOfColumns; i++) {
            double y = y0 + yDiff * (double)i;
            String gridName = String.valueOf(offsetY + i * numberOfRawDataPerGrid);

            // Label coordinates are cast to int, so fractions of a point are dropped.
            ColumnText.showTextAligned(pcb,Element.ALIGN_LEFT,new Phrase(gridName),(int) x0,(int) y - 5,0);
            pcb.moveTo(x0 + xSubLine, y);
            pcb.lineTo(x, y);
        }
        pcb.closePathStroke();
    }

    /**
     * Writes five labels under a graph, each a date line ("MMM dd") 20 points below y and a time
     * line ("HH:mm:ss") 32 points below y, using the default time zone and locale. timeList must
     * hold at least one point, because index 0 is always read. With fewer than five points labels
     * repeat: for three points the integer indices are 0, 0, 1, 1 and 2, so pairs of labels print
     * at the same spot.
     */
    public static void insertXLabel(PdfContentByte pcb,
                                    List<DataPoint> timeList,
                                    double x0,
                                    double xSubLine,
                                    double numberSkipLabel,
                                    double y) {

        // This one value sets both how many labels are drawn and how far apart the picked indices
        // are.
        Integer maxXValueLabel = 5;

        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd", Locale.getDefault());
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

        for (Integer i = 0; i < maxXValueLabel; i++) {
            // Integer division keeps the index below size. With 100 points, i = 0..4 picks points
            // 0, 20, 40, 60 and 80, and each label stands under its point, numberSkipLabel apart
            // from the next. The x value is used as epoch milliseconds.
            long timeLabel = (long) timeList.get(timeList.size() * i / maxXValueLabel).getX();
            String label = dateFormat.format(new Date(timeLabel));
            Phrase phrase = new Phrase(label);

            ColumnText.showTextAligned(pcb,Element.ALIGN_LEFT,
                    phrase,
                    (int)(x0 + xSubLine + (double)(timeList.size()*i/maxXValueLabel)*numberSkipLabel),
                    (int)y-20, 0);
            // The same timestamp gives the second line, so each pair shows the date above the time
            // of one sample.
            label = timeFormat.format(new Date(timeLabel));
        phrase = new Phrase(label);

            ColumnText.showTextAligned(pcb,Element.ALIGN_LEFT,
                    phrase,
                    (int)(x0 + xSubLine + (double)(timeList.size()*i/maxXValueLabel)*numberSkipLabel),
                    (int)y-32, 0);
    } // end for
    } // end insertXLabel

    // To create title on to PDF
    public static Paragraph createTitle() {

        String title_string = "TempTracer Report";

        String FONT_UNDERLINE = "Courier-Bold";

        // Courier-Bold is one of the standard PDF fonts FontFactory knows by name, so no font file
        // is needed for the 16-point underlined, centered title.
        Font titleUnderline = FontFactory.getFont(FONT_UNDERLINE, 16, Font.UNDERLINE);
        Paragraph paragraph = new Paragraph(title_string, titleUnderline);
        paragraph.setAlignment(Element.ALIGN_CENTER);
        return paragraph;
    } // end createTitle

    // to create cell phrase to be inserted into the PDF
    public static PdfPCell createPdfCell(String entry, String align, int spaner, String hasBorder) {
        // Every cell uses BaseFont.createFont() with no arguments, iText's default font, at 10
        // points; if creating it throws, the exception is only printed.
        BaseFont bf = null;
        try {
            bf = BaseFont.createFont();
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Font smallFont = new Font(bf,10,Font.NORMAL);
        Font mediumFont = new Font(bf,14, Font.BOLD);
        Paragraph paragraph = new Paragraph(entry,smallFont);
        PdfPCell x = new PdfPCell(paragraph);

        // Alignment codes are "LEFT", "RIGHT" and "CENTER"; any other value keeps the cell's
        // default alignment.
        if (align == "LEFT") {
            x.setHorizontalAlignment(Element.ALIGN_LEFT);
        } else if (align == "RIGHT") {
            x.setHorizontalAlignment(Element.ALIGN_RIGHT);
        } else if (align == "CENTER") {
            x.setHorizontalAlignment(Element.ALIGN_CENTER);
        }
        // The span counts columns of the 12-column table in createTable. Any hasBorder value other
        // than "BOTTOM", such as "NO_BORDER", leaves the cell with no border.
        x.setColspan(spaner);
        if (hasBorder == "BOTTOM") {
            x.setBorder(Rectangle.BOTTOM);
        } else {
            x.setBorder(0);
        }

        return x;
    }

    // To create table on to the first page of the PDF
    public static PdfPTable createTable(String tagID, String alarmHighStat, String alarmLowStat) {

        // Twelve equal columns; every group of cells added below spans exactly 12, for example Tag
        // Name (2) + value (4) + Issue Date (2) + value (4). A new cell must keep that sum, or
        // every later cell shifts into the wrong row.
        PdfPTable dataTable = new PdfPTable(new float[] { 1F, 1F, 1F, 1F, 1F, 1F, 1F, 1F, 1F, 1F, 1F, 1F});
        dataTable.setWidthPercentage(90);

        dataTable.addCell(createPdfCell("Tag Name", "LEFT", 2, "NO_BORDER"));
        dataTable.addCell(createPdfCell(": " + MainActivity.tagName, "LEFT", 4, "NO_BORDER"));

        long millisecond = System.currentTimeMillis();
        Date curDate = new Date(millisecond);
        // This pattern takes the default locale and is reused for the issue time, the start time
        // and the stop time.
        SimpleDateFormat Formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

        String date = Formatter.format(curDate);
        dataTable.addCell(createPdfCell("Issue Date", "LEFT", 2, "NO_BORDER"));
        dataTable.addCell(createPdfCell(": " + date, "LEFT", 4, "NO_BORDER"));

        dataTable.addCell(createPdfCell("SW Version", "LEFT", 2, "NO_BORDER"));
        dataTable.addCell(createPdfCell(": " + MainActivity.swVersion, "LEFT", 4, "NO_BORDER"));

        dataTable.addCell(createPdfCell("Tag ID", "LEFT", 2, "NO_BORDER"));
        dataTable.addCell(createPdfCell(": " + tagID,"LEFT", 4, "NO_BORDER"));
        // Hours from MainActivity.timeDifference in milliseconds, truncated by integer division:
        // 7,200,000 gives 2 and 5,400,000 gives 1.
        int iDiff = (int) MainActivity.timeDifference/ (1000 * 60 * 60);
        dataTable.addCell(createPdfCell("Time Differ.", "LEFT", 2, "NO_BORDER"));
        dataTable.addCell(createPdfCell(": " + iDiff + " Hour", "LEFT", 10, "NO_BORDER"));

        dataTable.addCell(createPdfCell(" ", "LEFT", 12, "NO_BORDER"));
        dataTable.addCell(createPdfCell("Measurement", "LEFT", 12, "BOTTOM"));

        date = Formatter.format(MainActivity.csvStartDate);
        dataTable.addCell(createPdfCell("Start Time", "LEFT", 2, "NO_BORDER"));
        dataTable.addCell(createPdfCell(": " + date,"LEFT", 4, "NO_BORDER"));

        dataTable.addCell(createPdfCell("Start Delay", "LEFT", 2, "NO_BORDER"));
        // csvDelayTime is split by 60 into two-digit fields, so 90 prints as "01:30:00".
        dataTable.addCell(createPdfCell(String.format("%02d", MainActivity.csvDelayTime / 60) + ":" + String.format("%02d",MainActivity.csvDelayTime % 60) + ":00", "CENTER",2, "NO_BORDER"));
        dataTable.addCell(createPdfCell("sec", "LEFT", 2, "NO_BORDER"));

        dataTable.addCell(createPdfCell("Stop Time","LEFT", 2, "NO_BORDER"));
        // Without a stop date the cell shows ": -".
        if (MainActivity.csvStopDate != null) {
           dataTable.addCell(createPdfCell(": " + Formatter.format(MainActivity.csvStopDate), "LEFT", 4, "NO_BORDER"));
        } else {
            dataTable.addCell(createPdfCell(": -", "LEFT", 4, "NO_BORDER"));
        }

        dataTable.addCell(createPdfCell("Interval", "LEFT", 2, "NO_BORDER"));
        // csvInterval in seconds becomes hh:mm:ss: 3725 gives "01:02:05".
        dataTable.addCell(createPdfCell(String.format("%02d", (MainActivity.csvInterval/ 3600)) + ":" +
                String.format("%02d", (MainActivity.csvInterval%3600)/ 60) + ":" +
                String.format("%02d", (MainActivity.csvInterval%60)),"CENTER", 2, "NO_BORDER"));
        dataTable.addCell(createPdfCell("sec","LEFT", 2, "NO_BORDER"));

        date = Formatter.format(MainActivity.csvStartDate);
        dataTable.addCell(createPdfCell("Elapsed", "LEFT", 2, "NO_BORDER"));
        dataTable.addCell(createPdfCell(": " + MainActivity.durationForPDF,"LEFT", 4, "NO_BORDER"));

        dataTable.addCell(createPdfCell("Stop Mode","LEFT", 2, "NO_BORDER"));
        // Stop mode codes 1, 2 and 3 print FULL, MANU and BLow, and any other value prints "-";
        // the blank 2-span cell after them completes the 12-column row.
        if (MainActivity.stopMode == 0x01) {
            dataTable.addCell(createPdfCell("FULL","CENTER", 2, "NO_BORDER"));
        } else if (MainActivity.stopMode == 0x02) {
            dataTable.addCell(createPdfCell("MANU","CENTER", 2, "NO_BORDER"));
        } else if (MainActivity.stopMode == 0x03) {
            dataTable.addCell(createPdfCell("BLow","CENTER", 2, "NO_BORDER"));
        } else {
            dataTable.addCell(createPdfCell("-","CENTER", 2, "NO_BORDER"));
        }
        dataTable.addCell(createPdfCell(" ", "LEFT", 2, "NO_BORDER"));

        // for POINS_MODE
        if (MainActivity.POINS_SW_MODE >= 0x04) {
            dataTable.addCell(createPdfCell("Period","LEFT", 2, "NO_BORDER"));
            if (MainActivity.measuringPeriod > 0) {
                dataTable.addCell(createPdfCell(": " + String.format("%d", MainActivity.measuringPeriod / 24) + " days " +
                            String.format("%02d",MainActivity.measuringPeriod % 24) + ":" + "00" + ":" + "00", "LEFT",10, "NO_BORDER"));
            } else {
                dataTable.addCell(createPdfCell(": -", "LEFT", 10, "NO_BORDER"));
            }
        }

        dataTable.addCell(createPdfCell(" ", "LEFT", 12, "NO_BORDER"));
        dataTable.addCell(createPdfCell("Alarm", "LEFT", 12, "BOTTOM"));

        // alarm header row
        dataTable.addCell(createPdfCell("Set Up", "CENTER", 3, "BOTTOM"));
        dataTable.addCell(createPdfCell("Measured", "CENTER", 3, "BOTTOM"));
        dataTable.addCell(createPdfCell("Events", "CENTER",2, "BOTTOM"));
        dataTable.addCell(createPdfCell("Total Time","CENTER", 3, "BOTTOM"));
        dataTable.addCell(createPdfCell("STAT","CENTER", 1, "BOTTOM"));

        // high alarm row
        dataTable.addCell(createPdfCell("High", "LEFT", 1, "NO_BORDER"));
        // Limits and extremes use %3.1f, one decimal place, so 25.46 shows as "25.5".
        dataTable.addCell(createPdfCell(String.format("%3.1f", MainActivity.csvAlarmHigh), "CENTER", 2, "NO_BORDER"));

        dataTable.addCell(createPdfCell("Max", "CENTER", 1, "NO_BORDER"));
        dataTable.addCell(createPdfCell(String.format("%3.1f", MainActivity.measuredMaximum), "CENTER", 2, "NO_BORDER"));
        dataTable.addCell(createPdfCell(String.format("%5d", MainActivity.trippedHighNumber), "CENTER", 2, "NO_BORDER"));
        // STAT reads "ERR" when the tripped count times the interval is above zero, so a zero
        // count or a zero interval gives "-". The Total Time column shows the caller's
        // alarmHighStat text, not this product.
        int highSeconds = MainActivity.trippedHighNumber * (MainActivity.csvInterval);
        dataTable.addCell(createPdfCell(alarmHighStat, "CENTER", 3, "NO_BORDER"));
        dataTable.addCell(createPdfCell(highSeconds > 0 ? "ERR" : "-", "CENTER", 1, "NO_BORDER"));

        // low alarm row
        dataTable.addCell(createPdfCell("Low", "LEFT", 1, "NO_BORDER"));
        dataTable.addCell(createPdfCell(String.format("%3.1f", MainActivity.csvAlarmLow), "CENTER", 2, "NO_BORDER"));

        dataTable.addCell(createPdfCell("Min", "CENTER", 1, "NO_BORDER"));
        dataTable.addCell(createPdfCell(String.format("%3.1f", MainActivity.measuredMinimum), "CENTER", 2, "NO_BORDER"));
        dataTable.addCell(createPdfCell(String.format("%5d",MainActivity.trippedLowNumber),"CENTER", 2, "NO_BORDER"));
        int lowSeconds = (MainActivity.trippedLowNumber) * (MainActivity.csvInterval);
        dataTable.addCell(createPdfCell(alarmLowStat, "CENTER", 3, "NO_BORDER"));
        dataTable.addCell(createPdfCell(lowSeconds > 0 ? "ERR" : "-", "CENTER", 1, "NO_BORDER"));

        dataTable.addCell(createPdfCell(" ", "LEFT", 12, "NO_BORDER"));
        dataTable.addCell(createPdfCell("Status", "LEFT", 12, "BOTTOM"));

        dataTable.addCell(createPdfCell("Number Of Samples","LEFT", 4, "NO_BORDER"));
        // %6d pads on the left to six characters, so 1234 shows as "  1234".
        dataTable.addCell(createPdfCell(String.format("%6d", MainActivity.csvNumberOfSamples),"CENTER", 2, "NO_BORDER"));
        dataTable.addCell(createPdfCell("Tripped Samples", "LEFT", 4, "NO_BORDER"));
        dataTable.addCell(createPdfCell(String.format("%6d", MainActivity.trippedNumber),"CENTER", 2, "NO_BORDER"));

        dataTable.addCell(createPdfCell(" ", "LEFT", 12, "NO_BORDER"));

        dataTable.addCell(createPdfCell(" ", "LEFT", 12, "NO_BORDER"));

        // insert descriptor
        dataTable.addCell(createPdfCell("GRAPH View", "LEFT", 12, "BOTTOM"));

        return dataTable;
    } // end on createTable

    // Get A/B/O type from the Acquired ABO type
    public static String getCsvAboType(int aboType) {
        // Codes 1 to 4 map to A, B, AB and O; anything else, including 0, returns a single space
        // rather than an empty string.
        String what = " ";
        switch (aboType) {
            case 1:
                what = "A";
                break;
            case 2:
                what = "B";
                break;
            case 3:
                what = "AB";
                break;
            case 4:
                what = "O";
                break;
        } // end on switch
        return what;
    } // end on getCsvAboType

    // Get Rh type (positive/negative) from the Acquired RH type
    public static String getCsvRhType(int rhType) {
        // Code 1 gives "RH+", 2 gives "RH-", and any other code a single space.
        String what = " ";
        switch (rhType) {
            case 1:
                what = "RH+";
                break;
            case 2:
                what = "RH-";
                break;
        } // end on switch
        return what;
    } // end on getCsvRhType
} // end on class
