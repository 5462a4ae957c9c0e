package com.calteza.employee

import android.content.Context
import android.net.Uri
import com.calteza.employee.data.AssetInput
import com.calteza.employee.data.Employee
import com.calteza.employee.data.EmployeeInput
import java.io.InputStream
import java.util.zip.ZipInputStream
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory

/**
 * Only start and end tags reach the callback. A callback may call nextText(), which moves to the
 * matching end tag. The following next() then steps past that end tag, so it is never delivered.
 */
private fun parseXml(input: InputStream, onTag: (Int, String, XmlPullParser) -> Unit) {
    val parser = XmlPullParserFactory.newInstance().newPullParser()
    parser.setInput(input, "UTF-8")
    var event = parser.eventType
    while (event != XmlPullParser.END_DOCUMENT) {
        when (event) {
            XmlPullParser.START_TAG,
            XmlPullParser.END_TAG -> onTag(event, parser.name, parser)
            else -> { }
        }
        event = parser.next()
    }
}

/**
 * Shared strings must be listed in file order, because cells of type "s" refer to them by
 * position. A workbook without this entry gives an empty list.
 */
private fun sharedStrings(context: Context, uri: Uri): List<String> {
    val output = mutableListOf<String>()
    context.contentResolver.openInputStream(uri)!!.use { inputStream ->
        ZipInputStream(inputStream).use { zipStream ->
            var entry = zipStream.nextEntry
            while (entry != null) {
                if (entry.name == "xl/sharedStrings.xml") {
                    var currentText = ""

                    // One <si> can hold several <t> runs (rich text), so the runs are joined into
                    // one entry.
                    parseXml(zipStream) { event, name, parser ->

                        if (event == XmlPullParser.START_TAG && name == "t") {
                            currentText += parser.nextText()
                        } else if (event == XmlPullParser.END_TAG && name == "si") {
                            output.add(currentText)
                            currentText = ""
                        }
                    }

                    // Only this entry is needed. The rest of the archive is not scanned.
                    break
                }


                entry = zipStream.nextEntry
            }
        }
    }

    return output
}


/**
 * This reads the column letters and ignores the row digits. For example, "AB12" gives 1*26+2 = 28,
 * which is 27 zero-based, and "A1" gives 0. A reference with no letters gives -1.
 */
private fun columnIndex(ref: String): Int {
    val letters = ref.takeWhile { it.isLetter() }
    var index = 0
    letters.forEach { letter ->
        index = index * 26 + (letter.uppercaseChar().code - 'A'.code + 1)
    }
    return index - 1
}

private fun rows(context: Context, uri: Uri): List<List<String>> {
    // The shared strings are read in a first pass over a fresh stream. The zip stream only moves
    // forward, and the strings entry may come after the sheet.
    val strings = sharedStrings(context, uri)
    val output = mutableListOf<List<String>>()

    context.contentResolver.openInputStream(uri)!!.use { inputStream ->
        ZipInputStream(inputStream).use { zipStream ->
            var entry = zipStream.nextEntry
            while (entry != null) {
                // Only the first worksheet is imported.
                if (entry.name == "xl/worksheets/sheet1.xml") {
                    var row = mutableMapOf<Int, String>()
                    var reference = ""
                    var cellType = ""
                    var rawValue = ""

                    parseXml(zipStream) { event, name, parser ->
                        when {
                            event == XmlPullParser.START_TAG && name == "row" -> {
                                row = mutableMapOf()
                            }
                            event == XmlPullParser.START_TAG && name == "c" -> {
                                // A cell with no reference is placed in column A.
                                reference = parser.getAttributeValue(null, "r") ?: "A1"
                                cellType = parser.getAttributeValue(null, "t") ?: ""
                                rawValue = ""
                            }
                            event == XmlPullParser.START_TAG &&
                                    (name == "v" || name == "t") -> {
                                // <v> holds stored values and <t> holds inline-string text. Both
                                // add to the same raw value.
                                rawValue += parser.nextText()
                            }
                            event == XmlPullParser.END_TAG && name == "c" -> {
                                val value = if (cellType == "s") {
                                    // A missing or out-of-range shared-string index gives an empty
                                    // cell instead of throwing.
                                    strings.getOrNull(rawValue.toIntOrNull() ?: -1).orEmpty()
                                } else {
                                    rawValue
                                }
                                row[columnIndex(reference)] = value.trim()
                            }
                            event == XmlPullParser.END_TAG && name == "row" -> {
                                // Skipped columns are filled with "". For example, cells in A and
                                // C give ["a", "", "c"]. A row with no cells adds an empty list.
                                val last = row.keys.maxOrNull() ?: -1
                                output += (0..last).map { row[it].orEmpty() }
                            }
                        }
                    }

                    break
                }

                entry = zipStream.nextEntry
            }
        }
    }

    return output
}


private fun table(context: Context, uri: Uri): List<Map<String, String>> {
    val allRows = rows(context, uri)
    // The header row alone, or an empty sheet, yields no records.
    if (allRows.size < 2) return emptyList()

    // Header text is lowercased and spaces become underscores, so "Employee Number" becomes
    // employee_number. If headers repeat, toMap keeps the last column.
    val headers = allRows.first().map {
        it.trim().lowercase().replace(" ", "_")
    }

    return allRows
        .drop(1)
        .filter { row -> row.any { it.isNotBlank() } }
        .map { row ->
            headers.mapIndexed { index, header ->
                header to row.getOrElse(index) { "" }.trim()
            }.toMap()
        }
}


fun importEmployeeWorkbook(context: Context, uri: Uri): List<EmployeeInput> =

    table(context, uri).map { row ->
        val employeeNumber = row["employee_number"]
            .orEmpty()
            .ifBlank { row["employee_id"].orEmpty() }

        // One row without an ID throws and aborts the whole import, so no partial list is
        // returned.
        require(employeeNumber.isNotBlank()) {
            "Employee ID is required"
        }

        val username = row["username"]
            .orEmpty()
            .ifBlank { employeeNumber }

        val email = row["email"]
            .orEmpty()
            .ifBlank {
                "${employeeNumber.lowercase()}@thrivehealth.example"
            }

        // A blank password aborts the import like a missing ID, so no account gets a shared one.
        val password = row["password"].orEmpty()
        require(password.isNotBlank()) {
            "Password is required"
        }

        EmployeeInput(
            username = username,
            email = email,
            password = password,
            employee_number = employeeNumber,
            full_name = row["full_name"]
                .orEmpty()
                .ifBlank { row["name"].orEmpty() },
            department = row["department"].orEmpty(),
            title = row["title"]
                .orEmpty()
                .ifBlank { "Employee" },
            phone = row["phone"]
                .orEmpty()
                .ifBlank { null },
            location = row["location"]
                .orEmpty()
                .ifBlank { null },
            joining_date = row["joining_date"]
                .orEmpty()
                .ifBlank { null },
            null,
            null,
            annual_leave_total = row["annual_leave_total"]
                .orEmpty()
                .toDoubleOrNull()
                ?: 24.0,
            true,
        )
    }


fun importAssetWorkbook(
    context: Context,
    uri: Uri,
    employees: List<Employee>
): List<AssetInput> =

    table(context, uri).map { row ->
        val assetNumber = row["asset_number"]
            .orEmpty()
            .ifBlank { row["asset_id"].orEmpty() }

        require(assetNumber.isNotBlank()) {
            "Asset ID is required"
        }

        // A missing column gives null, which never equals a number, so the asset stays unassigned.
        val assignedEmployeeNumber = row["assigned_employee_number"]
        val assignedEmployee = employees.firstOrNull {
            it.employee_number.equals(
                assignedEmployeeNumber,
                ignoreCase = true
            )
        }

        AssetInput(
            asset_number = assetNumber,
            name = row["name"]
                .orEmpty()
                .ifBlank { row["asset_name"].orEmpty() },
            category = row["category"].orEmpty(),
            assigned_employee_id = assignedEmployee?.id,
            department = row["department"]
                .orEmpty()
                .ifBlank { null }
                ?: assignedEmployee?.department,
            location = row["location"]
                .orEmpty()
                .ifBlank { null }
                ?: assignedEmployee?.location,
            status = row["status"]
                .orEmpty()
                .ifBlank {
                    // The status is derived only when the column is blank.
                    if (assignedEmployee == null) {
                        "AVAILABLE"
                    } else {
                        "ASSIGNED"
                    }
                },
            purchase_date = row["purchase_date"]
                .orEmpty()
                .ifBlank { null }
        )
    }
