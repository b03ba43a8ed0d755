/*
 * Holds the URL that fetches the college code for this schema.
 */
package quaretia.io.quaretia;

public class AppUrls {
    public static String GetCollegeCode = "https://school-portal.example/getCollegeCode?schemaName=eka5398";
}
