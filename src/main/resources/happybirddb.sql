-- Datenbank und Tabelle für die Punkte. Die Leser nutzen SELECT * nach Position:
-- Spalte 3 punkte (unter SCORE), Spalte 4 kuerzel (unter PLAYER).
CREATE DATABASE IF NOT EXISTS happybirddb;
CREATE TABLE IF NOT EXISTS happybirddb.happybirddb (
    id INT AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(100) NOT NULL,
    punkte INT NOT NULL,
    kuerzel VARCHAR(10) NOT NULL
);

-- Konto des Spiels, das sich über TCP (localhost:3306) mit Passwort anmeldet; DELETE nur zum Aufräumen der Tests
CREATE USER IF NOT EXISTS 'happybird'@'localhost' IDENTIFIED BY 'happybird';
CREATE USER IF NOT EXISTS 'happybird'@'127.0.0.1' IDENTIFIED BY 'happybird';
GRANT SELECT, INSERT, DELETE ON happybirddb.* TO 'happybird'@'localhost';
GRANT SELECT, INSERT, DELETE ON happybirddb.* TO 'happybird'@'127.0.0.1';
