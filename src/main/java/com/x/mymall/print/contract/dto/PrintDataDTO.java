/*
 * Serializable bean for one print job taken from a print queue: a format code, a length, the
 * content string, the target printer name and alias, a print date and a description. Every field
 * is a boxed type or reference with direct accessors, so any may be null.
 */
package com.x.mymall.print.contract.dto;

import java.io.Serializable;
import java.util.Date;

public class PrintDataDTO implements Serializable {

    private Integer format;

    /**
     * The field and its accessors are spelled lenght, so the bean property is lenght; nothing here
     * ties its value to the length of content.
     */
    private Long lenght;

    private String content;

    private String targetPrinterName;

    private String printerAlias;

    /**
     * Date is mutable and is returned by reference, so changes to the returned object also change
     * this DTO.
     */
    private Date printDate;

    private String description;

    public Integer getFormat() {
        return format;
    }

    public void setFormat(Integer format) {
        this.format = format;
    }

    public Long getLenght() {
        return lenght;
    }

    public void setLenght(Long lenght) {
        this.lenght = lenght;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTargetPrinterName() {
        return targetPrinterName;
    }

    public void setTargetPrinterName(String targetPrinterName) {
        this.targetPrinterName = targetPrinterName;
    }

    public String getPrinterAlias() {
        return printerAlias;
    }

    public void setPrinterAlias(String printerAlias) {
        this.printerAlias = printerAlias;
    }

    public Date getPrintDate() {
        return printDate;
    }

    public void setPrintDate(Date printDate) {
        this.printDate = printDate;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
