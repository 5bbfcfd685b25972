/*
 * Calls MeasureConversion's list converters and reads the items back, showing that they rewrite
 * each item's value and unit in place. The int argument sets the decimals in the result. A unit
 * with no counterpart in the target system, or a value that is not a number, is left as it was.
 */
package com.mibevik.util;

import static org.junit.Assert.assertEquals;

import com.mibevik.entity.SptActiveTestStream;
import com.mibevik.entity.SptExDataStreamIdItem;
import com.mibevik.entity.SptVwDataStreamIdItem;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Metric and imperial values both ways; what has no counterpart or is no number stays. */
public class MeasureConversionTest {

	/**
	 * Takes its arguments in value-then-unit pairs, so an odd count fails on the last index.
	 */
	private static ArrayList<SptExDataStreamIdItem> stream(String... valueAndUnit) {
		ArrayList<SptExDataStreamIdItem> list = new ArrayList<SptExDataStreamIdItem>();
		for (int i = 0; i < valueAndUnit.length; i += 2) {
			SptExDataStreamIdItem item = new SptExDataStreamIdItem();
			item.setStreamStr(valueAndUnit[i]);
			item.setStreamState(valueAndUnit[i + 1]);
			list.add(item);
		}
		return list;
	}

	/**
	 * Joins each item's value and unit with one space, the form the expected lists use.
	 */
	private static List<String> shown(ArrayList<SptExDataStreamIdItem> list) {
		List<String> shown = new ArrayList<String>();
		for (SptExDataStreamIdItem item : list) {
			shown.add(item.getStreamStr() + " " + item.getStreamState());
		}
		return shown;
	}

	@Test
	public void valuesAndUnitsConvertBothWays() {
		// Worked values: 50 °C is 50×9/5+32 = 122 °F, shown with two decimals as "122.00"; 40 km/h
		// comes to about 24.85 mph. Psi is already imperial, "open" is no number, and volts have
		// no counterpart, so these three stay.
		assertEquals(List.of("122.00 °F", "24.85 mph", "14 psi", "open km/h", "12.6 V"),
				shown(MeasureConversion.convertMetricToImperial(stream("50", "°C", "40", "km/h", "14", "psi", "open", "km/h", "12.6", "V"), 2)));
		// With one decimal, -40 °F is -40.0 °C and 14 psi is about 96.53 kPa, shown as "96.5"; the
		// metric "50 °C" is left alone.
		assertEquals(List.of("-40.0 °C", "96.5 kPa", "50 °C"),
				shown(MeasureConversion.convertImperialToMetric(stream("-40", "°F", "14", "psi", "50", "°C"), 1)));

		SptVwDataStreamIdItem vw = new SptVwDataStreamIdItem();
		vw.setStreamStr("100");
		vw.setStreamUnitIdContent("km");
		// Converting 100 km to imperial with two decimals and back with none ends at "100 km". The
		// list passed in holds the same vw object that is read afterwards, which shows the item is
		// changed in place.
		MeasureConversion.convertImperialToMetricVW(MeasureConversion.convertMetricToImperialVW(
				new ArrayList<SptVwDataStreamIdItem>(List.of(vw)), 2), 0);
		assertEquals("100 km", vw.getStreamStr() + " " + vw.getStreamUnitIdContent());

		SptActiveTestStream test = new SptActiveTestStream();
		test.setDataStreamStr("2");
		test.setUnit("gal");
		MeasureConversion.convertImperialToMetricActiveTest(new ArrayList<SptActiveTestStream>(List.of(test)), 2);
		// Two gallons at about 3.785 L each comes to 7.57 L at two decimals.
		assertEquals("7.57 L", test.getDataStreamStr() + " " + test.getUnit());
	}
}
