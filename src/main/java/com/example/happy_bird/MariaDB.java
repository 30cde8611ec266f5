package com.example.happy_bird;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

/**
 * Connection to the local MariaDB server (schema: src/main/resources/happybirddb.sql), opened on
 * creation. Without a server con and st stay null and every query ends in its caller's catch.
 */
public class MariaDB {
    Connection con;
    Statement st;

    public MariaDB() {
        try {
            con = DriverManager.getConnection("jdbc:mariadb://localhost:3306/happybirddb", "happybird", "happybird");
            st = con.createStatement();
        } catch (Exception e) {
            System.out.println("Keine Verbindung zur Datenbank");
        }
    }
}
