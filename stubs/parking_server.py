#!/usr/bin/env python3
"""Replacement for the airports' open parking feeds, which can't be reached here.

The app reaches it as its HTTP proxy (java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), so
its URLs stay as they are and arrive whole on the request line. It answers the Incheon feed
(.../StatusOfParking/getTrackingParking) and the shared feed of the other airports
(.../AirportParking/airportparkingRT?schAirportCode=CODE) with the lots of the data file, which
it reads again on every request, stamped with the current time. Anything else is 404.

usage: parking_server.py [PORT] [DATA_FILE]   (defaults: 8089, parking_lots.tsv beside it)
The data file has one lot a line, tab-separated: airport code (ICN for Incheon), lot name,
spaces, cars parked; '#' starts a comment.
"""
import os
import sys
from datetime import datetime
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit
from xml.sax.saxutils import escape

DATA_FILE = os.path.join(os.path.dirname(os.path.abspath(__file__)), "parking_lots.tsv")


def read_lots(code):
    with open(DATA_FILE, encoding="utf-8") as f:
        rows = [line.rstrip("\n").split("\t") for line in f if line.strip() and not line.startswith("#")]
    return [(name, spaces, parked) for lot_code, name, spaces, parked in rows if lot_code == code]


def item(fields):
    return "<item>" + "".join("<%s>%s</%s>" % (k, escape(v), k) for k, v in fields) + "</item>"


class FeedHandler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlsplit(self.path)
        query = {k: v[0] for k, v in parse_qs(url.query).items()}
        now = datetime.now()
        if url.path.endswith("/StatusOfParking/getTrackingParking"):
            stamp = now.strftime("%Y%m%d%H%M%S.") + "%03d" % (now.microsecond // 1000)
            rows = int(query.get("numOfRows", "10"))
            items = [item([("floor", name), ("parking", parked), ("parkingarea", spaces), ("datetm", stamp)])
                     for name, spaces, parked in read_lots("ICN")[:rows]]
        elif url.path.endswith("/AirportParking/airportparkingRT"):
            items = [item([("parkingAirportCodeName", name), ("parkingIstay", parked),
                           ("parkingFullSpace", spaces), ("parkingGetdate", now.strftime("%Y-%m-%d")),
                           ("parkingGettime", now.strftime("%H:%M:%S"))])
                     for name, spaces, parked in read_lots(query.get("schAirportCode"))]
        else:
            self.send_error(404)
            return
        body = ('<?xml version="1.0" encoding="UTF-8"?><response><header><resultCode>00</resultCode>'
                "</header><body><items>%s</items></body></response>" % "".join(items)).encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", "text/xml; charset=UTF-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8089
    if len(sys.argv) > 2:
        DATA_FILE = sys.argv[2]
    print("parking feeds on 127.0.0.1:%d from %s" % (port, DATA_FILE), flush=True)
    ThreadingHTTPServer(("127.0.0.1", port), FeedHandler).serve_forever()
