/*
 * Renders a report string into a one-paragraph A4 PDF on a background thread and reports the
 * outcome to a Handler as an empty message. run first loads a font from assets through PDFManager.
 * If that fails, nothing is written and 136 is sent. Otherwise it makes sure a remotediag folder
 * exists under the product path and writes the report to pdfPath with that font. It then sends
 * 125, or 136 if iText or file I/O threw.
 */
package com.zenmeno.thread;

import android.content.Context;
import android.os.Handler;

import com.mibevik.entity.EasyDiagConstant;
import com.mibevik.expeditionphone.MainActivity;
import com.mibevik.util.MySharedPreferences;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.vudroid.pdfdroid.PDFManager;

public class CreatePDFThread extends Thread {
    private Handler mHandler;
    private String pdfPath;
    private String mReport;
    private Context mContext;

    public CreatePDFThread(Context mContexts, Handler mHandlers,
                           String mPdfPath, String mReports) {
        this.mHandler = mHandlers;
        this.pdfPath = mPdfPath;
        this.mReport = mReports;
        this.mContext = mContexts;
    }

    @Override
    public void run() {
        // Font setup must succeed first, because the BaseFont below is built from the font path
        // PDFManager returns.
        boolean flag = PDFManager.initAssetsFontLib(mContext, "DroidSansFallback.ttf");
        if (flag) {
            String mFilePath = EasyDiagConstant.LOCAL_SERIALNO_PATH
                    + MySharedPreferences.getStringValue(MainActivity.contexts,
                    "SOFT_PRODUCT_PATH_TYPE") + "/remotediag";
            File file = new File(mFilePath);
            if (!file.exists()) {
                // mkdir creates only the last folder, so its parent must already exist; the PDF
                // itself goes to pdfPath, which need not be inside this folder.
                file.mkdir();
            }
            //生成pdf
            Document document = new Document();
            int message = 125;
            try {
                // Identity-H with embedding on lets the font render CJK characters in the report.
                BaseFont bfChinese = BaseFont.createFont(PDFManager.getFontPath(mContext), "Identity-H", true);
                Font fontChinese = new Font(bfChinese, 20, Font.NORMAL);
                PdfWriter.getInstance(document,
                        new FileOutputStream(pdfPath));
                document.addAuthor("Alex Sample");
                document.addSubject("remotediag pdf.");
                document.setPageSize(PageSize.A4);
                document.open();
                document.add(new Paragraph(mReport, fontChinese));
            } catch (DocumentException de) {
                message = 136;
            } catch (IOException ioe) {
                message = 136;
            }
            // Closing after the try runs on success and on both caught failures; any other
            // exception leaves run before close and before a message is sent.
            document.close();
            mHandler.sendEmptyMessage(message);
        }else{
            mHandler.sendEmptyMessage(136);
        }
    }
}
