package com.lantetia.skip.util;

import android.content.Context;

import com.lantetia.skip.entity.EventModel;

import java.io.File;
import java.util.List;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/**
 * Writes records to an .xls workbook with jxl.
 */
public class ExcelUtil {

    /**
     * Creates the workbook at path with one sheet whose first row holds the column names.
     */
    public static void initExcel(String path, String sheetName, String[] columns) {
        try {
            WritableWorkbook workbook = Workbook.createWorkbook(new File(path));
            WritableSheet sheet = workbook.createSheet(sheetName, 0);
            for (int i = 0; i < columns.length; i++) {
                sheet.addCell(new Label(i, 0, columns[i]));
            }
            workbook.write();
            workbook.close();
        } catch (Exception e) {
            LogUtils.showLog("initExcel: " + e);
        }
    }

    /**
     * Appends one row per record below the rows already in the first sheet: date, time of day,
     * title, count, duration and note. Returns false when the workbook could not be written.
     */
    public static boolean writeObjListToExcel(List<EventModel> list, String path, Context context) {
        try {
            File file = new File(path);
            Workbook old = Workbook.getWorkbook(file);
            WritableWorkbook workbook = Workbook.createWorkbook(file, old);
            WritableSheet sheet = workbook.getSheet(0);
            int row = sheet.getRows();
            for (EventModel model : list) {
                String[] cells = {model.getDateTime(),
                        StringUtils.unitFormat(model.getDateHour()) + ":" + StringUtils.unitFormat(model.getDateMinute()),
                        model.getTitle(), String.valueOf(model.getCount()), model.getTime(), model.getDesc()};
                for (int i = 0; i < cells.length; i++) {
                    sheet.addCell(new Label(i, row, cells[i]));
                }
                row++;
            }
            workbook.write();
            workbook.close();
            old.close();
            return true;
        } catch (Exception e) {
            LogUtils.showLog("writeObjListToExcel: " + e);
            return false;
        }
    }
}
