/*
 * Builds a SerialNumber that lists one car per language found for a software package.
 * Files.getFilePathFromSD gives the version folders, the file names in each folder are scanned for
 * PACKAGE_LAN.GGP, and isNewer decides which version wins when a language appears in several
 * folders.
 */
package com.mibevik.util;

import com.mibevik.dbentity.SerialNumber;
import com.mibevik.entity.Car;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Finds the vehicle software that a package folder holds on the card.
 */
public class FindFiles {

	/**
	 * The software of one package that the serial number has on the card. The package folder
	 * (.../DIAGNOSTIC/VEHICLES/PACKAGE/) holds a folder per version (such as "V12.10"), and a
	 * version holds a text library per language, PACKAGE_LAN.GGP; each language gives one car, in
	 * its newest version. Null when the folder holds no version or the card is not there.
	 */
	public static SerialNumber getFilePathFromSD(String vehiclePath, String softPackageID, int softApplicableArea,
			String serialNo) {
		List<String> versions = Files.getFilePathFromSD(vehiclePath);
		if (versions == null) {
			return null;
		}
		String prefix = softPackageID + "_";
		Map<String, Car> cars = new LinkedHashMap<String, Car>();
		for (String version : versions) {
			String[] names = new File(vehiclePath, version).list();
			// A folder that cannot be listed gives null and is treated as empty.
			for (String name : names == null ? new String[0] : names) {
				if (name.startsWith(prefix) && name.endsWith(".GGP")) {
					// For package "PKG", the file "PKG_EN.GGP" yields the language "EN".
					String lan = name.substring(prefix.length(), name.length() - ".GGP".length());
					// A later folder replaces a language's car only when its version is newer.
					// LinkedHashMap keeps the language at its first position even after the car is
					// replaced.
					if (!cars.containsKey(lan) || isNewer(version, cars.get(lan).getVersion())) {
						Car car = new Car();
						car.setCarId(softPackageID);
						car.setVersion(version);
						car.setLan(lan);
						car.setArea(softApplicableArea);
						cars.put(lan, car);
					}
				}
			}
		}
		SerialNumber serialNumber = new SerialNumber();
		serialNumber.setSerialNo(serialNo);
		serialNumber.setCarList(new ArrayList<Car>(cars.values()));
		return serialNumber;
	}

	/**
	 * Whether the version (such as "V12.10") is newer than the other ("V12.9"), compared number by
	 * number; a missing number counts as 0.
	 */
	public static boolean isNewer(String version, String than) {
		// Everything except digits and dots is dropped: "V12.10" gives the parts 12 and 10,
		// "V12.9" gives 12 and 9, and the second part decides because 10 > 9.
		String[] a = version.replaceAll("[^0-9.]", "").split("\\.");
		String[] b = than.replaceAll("[^0-9.]", "").split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			// Empty parts, as in "V1..2", and parts past the end count as 0, so "V12" and "V12.0"
			// are equal and neither is newer. A part beyond int range makes parseInt throw.
			int x = i < a.length && a[i].length() > 0 ? Integer.parseInt(a[i]) : 0;
			int y = i < b.length && b[i].length() > 0 ? Integer.parseInt(b[i]) : 0;
			if (x != y) {
				return x > y;
			}
		}
		return false;
	}
}
