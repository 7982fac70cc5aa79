/*
 * Holds the table and column names for the app database, one nested class per table. The
 * repositories build their queries from TABLE and read row values by the COLUMN_ names, so
 * renaming a string here changes which table or column that code reads.
 */
package com.torvoria.data.database.sqlite;

public class DatabaseContract {
    public static class HOMEPAGE {
        public static String TABLE = "homepage", COLUMN_ID = "id", COLUMN_URL = "url",
                COLUMN_MERCHANT_NAME = "merchantName", COLUMN_CATEGORY_NAME = "categoryName", COLUMN_CATEGORY_PRIORITY = "categoryPriority",
                COLUMN_IMAGE = "image", COLUMN_PRIORITY = "priority";
    }
    public static class BOOKMARKS {
        public static String TABLE = "bookmarks", COLUMN_ID = "id", COLUMN_URL = "url", COLUMN_IMAGE = "image",
                COLUMN_NAME = "name";
    }
    public static class DOWNLOADS {
        public static String TABLE = "downloads", COLUMN_ID = "id", COLUMN_MIME_TYPE = "mimeType",
                COLUMN_NAME = "name", COLUMN_PATH = "path", COLUMN_DATE = "date";
    }
    public static class HISTORY {
        public static String TABLE = "history", COLUMN_ID = "id", COLUMN_URL = "url",
                COLUMN_IMAGE = "image", COLUMN_TITLE = "title", COLUMN_DATE = "date";
    }

    public static class WISHLIST{
        /**
         * Here COLUMN_IMAGE is the string "imageUrl", not "image" as in the other tables.
         */
        public static String TABLE = "wishlist", COLUMN_ID = "id", COLUMN_URL = "url",
                COLUMN_IMAGE = "imageUrl", COLUMN_NAME = "name", COLUMN_DATE = "date";
    }
}
