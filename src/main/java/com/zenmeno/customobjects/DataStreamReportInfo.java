/*
 * One data-stream entry of four strings. Identity depends only on id and name, so sets and maps
 * treat entries with the same id and name as one, whatever their value and unit.
 */
package com.zenmeno.customobjects;

import java.io.Serializable;

/**
 * A data-stream item of a report. Two items are equal when their id and name are, whatever their
 * values: the report keeps the latest value of each item.
 */
public class DataStreamReportInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * All four fields start as empty strings, not null. id and name must never be set to null,
	 * because equals and hashCode call methods on them.
	 */
	private String id = "";
	private String name = "";
	private String value = "";
	private String unit = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof DataStreamReportInfo && id.equals(((DataStreamReportInfo) o).id)
				&& name.equals(((DataStreamReportInfo) o).name);
	}

	@Override
	public int hashCode() {
		// Consistent with equals, since only id and name go in. For example, id "" and name ""
		// hash to 0 * 31 + 0 = 0; a product that overflows simply wraps.
		return id.hashCode() * 31 + name.hashCode();
	}
}
