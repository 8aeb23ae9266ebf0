-- The documentation table that GenerateHTMLManual reads: for each client, one row per screen
-- (pantalla) of a subsystem/transaction pair, with its documentation and its fields section.
CREATE TABLE IF NOT EXISTS TTRANSACCIONDOCUMENTACION (
    cliente VARCHAR(20) NOT NULL,
    csubsistema VARCHAR(10) NOT NULL,
    ctransaccion VARCHAR(10) NOT NULL,
    pantalla INTEGER NOT NULL,
    documentacion LONGTEXT,
    campos LONGTEXT,
    PRIMARY KEY (cliente, csubsistema, ctransaccion, pantalla)
);
