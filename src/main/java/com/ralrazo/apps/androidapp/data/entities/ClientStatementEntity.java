package com.ralrazo.apps.androidapp.data.entities;

import java.util.List;

/**
 * Reply of /rest/client/customerstatement: the client's statement lines; field names are the
 * server's keys.
 */
public class ClientStatementEntity {
    public List<StatementLine> data;

    public static class StatementLine {
        public String Date;
        public String Reference;
        public String Description;
        public double Debit;
        public double Credit;
        public double Balance;
    }
}
