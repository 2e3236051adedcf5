#!/usr/bin/env python3
"""Stand-in for the app's remote servers (the app API, the ring API at api.kuyinyun.com, the IP city
lookup at pv.sohu.com, and the web pages the app opens). Answers by Host header on 127.0.0.1:80 (HTTP)
and :443 (HTTPS, certificate from stubs/server/cert.sh), from the request and the data files in
stubs/server/data. Python 3 standard library only.

Start: python3 stubs/server/server.py [--store DIR]   (feedback goes to DIR/feedback.jsonl; default
$SERVER_STORE or target/server).
"""
import datetime as dt, json, math, os, random, ssl, struct, subprocess, sys, threading, zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
ROOT = os.path.dirname(os.path.dirname(HERE))
def load(name):
    with open(os.path.join(HERE, "data", name), encoding="utf-8") as f:
        return json.load(f)
CONFIG, CLIMATE, IPS, RINGS = load("config.json"), load("climate.json"), load("ip.json"), load("rings.json")
STORE = os.path.abspath(sys.argv[sys.argv.index("--store") + 1] if "--store" in sys.argv
                        else os.environ.get("SERVER_STORE") or os.path.join(ROOT, "target", "server"))
LOCK = threading.Lock()

# ---------------------------------------------------------------- app API
def ok(data): return {"code": 200, "message": "success", "data": data}
def fail(code, msg): return {"code": code, "message": msg, "data": None}

def get_config(req):
    return ok([{"protocolType": p["protocolType"], "protocolUrl": p["protocolUrl"]} for p in CONFIG["protocols"]])

def feedback(req):
    b = req.json()
    if not str(b.get("content") or "").strip():
        return fail(400, "反馈内容不能为空")
    rec = {"time": dt.datetime.now().astimezone().isoformat(timespec="seconds"), "ip": req.client_address[0],
           **{k: b.get(k) for k in ("content", "contact", "appSource")}}
    with LOCK:
        os.makedirs(STORE, exist_ok=True)
        with open(os.path.join(STORE, "feedback.jsonl"), "a", encoding="utf-8") as f:
            f.write(json.dumps(rec, ensure_ascii=False) + "\n")
    return ok(CONFIG["feedbackThanks"])

def config_info(req):
    b = req.json()
    entries = CONFIG["configInfo"].get(b.get("configKey") or "")
    if not entries:
        return fail(404, "配置不存在")
    value = entries.get(b.get("channelName") or "", entries["default"])
    return ok({"configKey": b["configKey"], "configValue": json.dumps(value, ensure_ascii=False), "status": 1})

# Moji condition ids and their texts; weights of the daily draw (4 雷阵雨 only when warm).
COND = {0: "晴", 1: "多云", 2: "阴", 3: "阵雨", 4: "雷阵雨", 7: "小雨", 8: "中雨", 9: "大雨", 13: "小雪", 18: "雾"}
DRAW = [(0, 32), (1, 25), (2, 13), (18, 3), (3, 8), (4, 4), (7, 8), (8, 5), (9, 2)]
RAINY = {3, 4, 7, 8, 9, 13}
WIND = ["东", "南", "西", "北", "东南", "东北", "西南", "西北"]
BANDS = [(50, "优"), (100, "良"), (150, "轻度污染"), (200, "中度污染"), (300, "重度污染")]
def band(v): return next((t for top, t in BANDS if v <= top), "严重污染")

def climate(code):
    """(name, annual mean, seasonal amplitude) of an area code, from its city or else its province."""
    if len(code) != 6 or not code.isdigit() or code[:2] not in CLIMATE["provinces"]:
        return None
    return CLIMATE["cities"].get(code[:4]) or CLIMATE["provinces"][code[:2]]

def area_name(code):
    c = climate(code)
    return c and (CLIMATE["provinces"][code[:2]][0] if code.endswith("0000") else c[0])

def pick(r, warm):
    x, acc = r.random() * 100, 0
    for cid, w in DRAW:
        acc += w
        if x < acc:
            return 3 if cid == 4 and not warm else cid
    return 0

def day(code, clim, d):
    """The weather of one day of one city: deterministic from (code, date)."""
    r = random.Random(f"{code}|{d.isoformat()}")
    doy = d.timetuple().tm_yday
    mean = clim[1] - clim[2] * math.cos(2 * math.pi * (doy - 15) / 365.25) + r.uniform(-3, 3)
    spread = r.uniform(5, 10)
    cd = pick(r, mean > 15)
    cn = cd if r.random() < 0.6 else pick(r, mean > 15)
    if cd in RAINY:
        mean -= 2
    high, low = round(mean + spread / 2), round(mean - spread / 2)
    cd, cn = [13 if c in RAINY and high < 3 else c for c in (cd, cn)]
    aqi = max(8, int(r.triangular(15, 180, 55)) + (20 if cd in (2, 18) else 0) - (15 if cd in RAINY else 0))
    hours = 12 + (0.6 + clim[2] * 0.15) * math.sin(2 * math.pi * (doy - 80) / 365.25)
    noon = dt.datetime.combine(d, dt.time(12, 20))
    return dict(d=d, cd=cd, cn=cn, high=high, low=low, aqi=aqi, wind=r.randrange(8), level=r.randint(1, 5),
                rise=noon - dt.timedelta(hours=hours / 2), set=noon + dt.timedelta(hours=hours / 2))

def hour(code, clim, t):
    """The weather of one hour: the day's curve (lowest at 5, highest at 14) with some noise."""
    dd, r, h = day(code, clim, t.date()), random.Random(f"{code}|{t:%Y-%m-%d %H}"), t.hour
    f = (1 - math.cos(math.pi * (h - 5) / 9)) / 2 if 5 <= h <= 14 else (1 + math.cos(math.pi * ((h - 14) % 24) / 15)) / 2
    cid = dd["cd"] if 6 <= h < 18 else dd["cn"]
    if cid in RAINY and r.random() < 0.3:
        cid = 2
    return dict(temp=round(dd["low"] + (dd["high"] - dd["low"]) * f + r.uniform(-0.5, 0.5), 1), cid=cid,
                aqi=max(5, dd["aqi"] + r.randint(-12, 12)), wind=WIND[dd["wind"]], level=str(dd['level']))

def weather(req):
    f = req.form()
    code = (f.get("cityCode") or "").strip()
    clim = climate(code)
    if not clim:
        return fail(404, "城市不存在")
    now = dt.datetime.now().astimezone()
    hour0, today = now.replace(minute=0, second=0, microsecond=0), now.date()
    days = [day(code, clim, today + dt.timedelta(days=i - 1)) for i in range(45)]
    cur = hour(code, clim, hour0)
    hours = []
    for i in range(24):
        t = hour0 + dt.timedelta(hours=i - 1)
        h = hour(code, clim, t)
        hours.append(dict(time=f"{t:%H}", weather=COND[h["cid"]], weatherIcon=h["cid"], tem=h["temp"],
                          windDirection=h["wind"], windLevel=h["level"], type=2))
    t0 = days[1]
    c = lambda a, b: COND[a] if a == b else f"{COND[a]}转{COND[b]}"
    wet = any(x["cd"] in RAINY for x in days[1:3])
    aqi = cur["aqi"]
    r = random.Random(f"{code}|{hour0:%Y-%m-%d %H}|q")
    quality = [("PM2.5", round(aqi * 0.62) + r.randint(0, 5)), ("PM10", round(aqi * 0.95) + r.randint(0, 9)),
               ("SO2", r.randint(3, 20)), ("NO2", r.randint(10, 60)), ("O3", r.randint(30, 140)), ("CO", r.randint(0, 2))]
    tt = cur["temp"]
    live = [("穿衣", *((("炎热", 4), ("舒适", 1), ("较冷", 2), ("冷", 3), ("寒冷", 4))[
                0 if tt >= 28 else 1 if tt >= 20 else 2 if tt >= 10 else 3 if tt >= 0 else 4])),
            ("运动", *(("较不宜", 3) if t0["cd"] in RAINY or aqi > 150 else ("较适宜", 2) if aqi > 100 else ("适宜", 1))),
            ("洗车", *(("不宜", 4) if wet else ("适宜", 1))),
            ("紫外线", *(("强", 3) if t0["cd"] == 0 and t0["high"] >= 25 else ("中等", 2) if t0["cd"] == 0
                       else ("弱", 1) if t0["cd"] == 1 else ("最弱", 1))),
            ("感冒", *(("较易发", 3) if t0["high"] - t0["low"] >= 9 or t0["low"] < 5 else ("少发", 1))),
            ("钓鱼", *(("不宜", 4) if t0["cd"] in RAINY or t0["level"] >= 4 else ("适宜", 1)))]
    health = [("过敏", *(("易发", 3) if aqi > 100 or (15 <= t0["high"] <= 28 and t0["cd"] in (0, 1)) else ("不易发", 1))),
              ("晨练", *(("不宜", 4) if aqi > 150 or t0["cd"] in RAINY else ("较不宜", 3) if aqi > 100 else ("适宜", 1))),
              ("中暑", *(("极易发", 4) if t0["high"] >= 35 else ("易发", 3) if t0["high"] >= 32
                       else ("可能发生", 2) if t0["high"] >= 28 else ("不易发", 1))),
              ("空气污染扩散", *(("良", 1) if t0["level"] >= 3 else ("较差", 3) if t0["cd"] in (2, 18) else ("中", 2)))]
    return ok(dict(
        cityCode=code, cityName=f.get("cityName") or area_name(code), type=2, temp=round(tt), conditionId=cur["cid"],
        condition=COND[cur["cid"]], aqi=aqi, hours=hours,
        days=[dict(time=f"{x['d']}", weekDay="周" + "一二三四五六日"[x["d"].weekday()], weatherText1=c(x["cd"], x["cn"]),
                   iconDay=x["cd"], tempDay=x["high"], tempNight=x["low"], airLevel=band(x["aqi"]), type=2)
              for x in days[:15]],
        forecast=[dict(predictDate=f"{x['d']}", conditionDay=COND[x["cd"]], conditionIdDay=str(x["cd"]),
                       conditionNight=COND[x["cn"]], tempDay=str(x["high"]), tempNight=str(x["low"]),
                       sunrise=f"{x['rise']:%Y-%m-%d %H:%M:%S}", sunset=f"{x['set']:%Y-%m-%d %H:%M:%S}", selected=False)
                  for x in days],
        aqiHours=[dict(date=(hour0 - dt.timedelta(hours=23 - i)).isoformat(timespec="seconds"),
                       index=hour(code, clim, hour0 - dt.timedelta(hours=23 - i))["aqi"]) for i in range(24)],
        aqiForecast=[dict(date=f"{x['d']}", value=x["aqi"]) for x in days[:5]],
        quality=[dict(name=n, value=v, status=band(v)) for n, v in quality],
        liveIndex=[dict(name=n, status=s, level=l) for n, s, l in live],
        health=[dict(title=n, category=s, level=l) for n, s, l in health]))

# ---------------------------------------------------------------- ring API
def adts(seconds):
    """Silent AAC-LC audio, 44.1 kHz mono: ADTS frames (7-byte header, 11 bytes each) of empty blocks."""
    return b"\xff\xf1\x50\x40\x01\x7f\xfc\x00\x00\x00\x07" * int(seconds * 44100 / 1024)

def png(rgb):
    """A 48x48 one-colour PNG."""
    chunk = lambda k, d: struct.pack(">I", len(d)) + k + d + struct.pack(">I", zlib.crc32(k + d))
    raw = (b"\x00" + bytes(rgb) * 48) * 48
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", 48, 48, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))

def build_rings():
    """Every column's rings, made from the title parts and singers in rings.json."""
    fs, ss, sg, out = RINGS["first"], RINGS["second"], RINGS["singers"], {}
    for k, col in enumerate(RINGS["cols"]):
        items = []
        for i in range(col["n"]):
            rid, title = f"{col['id']}{i + 1:03d}", fs[(i + 3 * k) % len(fs)] + ss[(i // len(fs) + k) % len(ss)]
            singer, secs = sg[(5 * i + k) % len(sg)], 15 + (7 * i + k) % 25
            img = f"https://api.kuyinyun.com/img/{rid}.png"
            items.append(dict(audiourl=f"https://api.kuyinyun.com/audio/{rid}.aac", aword=f"{singer}·{title}", charge="0",
                              duration=str(secs), icon=img, id=rid, imgurl=img,
                              listencount=str(1000 + int(rid) * 7919 % 90000), mp3sz=str(len(adts(secs))),
                              singer=singer, tfns="0", title=title, isPlaying=False))
        out[col["id"]] = items
    return out
COLS = build_rings()
ALL = {x["id"]: x for items in COLS.values() for x in items}

def page(items, q, desc):
    px, ps = max(0, int(q.get("px") or 0)), max(1, int(q.get("ps") or 20))
    if items is None:
        return dict(data=None, desc=desc, retcode="0001", retdesc="无数据", total=0, px=str(px), more="0")
    part = items[px:px + ps]
    return dict(data=part, desc=desc, retcode="0000", retdesc="成功", total=len(items), px=str(px + len(part)),
                more="1" if px + len(part) < len(items) else "0")

def col_sub(q):
    if q.get("id") != RINGS["parent"]:
        return dict(data=None, retcode="0001", retdesc="栏目不存在")
    return dict(data={"cols": [{"id": c["id"], "name": c["name"]} for c in RINGS["cols"]]}, retcode="0000", retdesc="成功")

def search(q):
    w = (q.get("w") or "").strip()
    hits = [x for x in ALL.values() if w and (w in x["title"] or w in x["singer"])]
    return page(hits or None, q, f"搜索：{w}")

def ring(req):
    q, p = req.query, req.path
    if p == "/p/q_col_sub": return 200, col_sub(q)
    if p == "/p/q_colres": return 200, page(COLS.get(q.get("id") or ""), q, "栏目铃声")
    if p == "/p/q_skw": return 200, dict(data=RINGS["hot"], desc="热搜词", retcode="0000", retdesc="成功")
    if p == "/p/search": return 200, search(q)
    rid = p.rsplit("/", 1)[-1].rsplit(".", 1)[0]
    if rid in ALL and p == f"/audio/{rid}.aac": return 200, ("audio/aac", adts(int(ALL[rid]["duration"])))
    if rid in ALL and p == f"/img/{rid}.png": return 200, ("image/png", png(zlib.crc32(rid.encode()).to_bytes(4, "big")[:3]))
    return 404, dict(retcode="0404", retdesc="not found")

# ---------------------------------------------------------------- IP city and web pages
def cityjson(req):
    ip = req.client_address[0]
    code = max(((k, v) for k, v in IPS.items() if ip == k or (k.endswith(".") and ip.startswith(k))),
               key=lambda kv: len(kv[0]), default=(None, None))[1]
    info = {"cip": ip, "cid": code, "cname": area_name(code)} if code else {"cip": ip, "cid": "CN", "cname": "CHINA"}
    return 200, ("text/html; charset=utf-8", f"var returnCitySN = {json.dumps(info, ensure_ascii=False)};".encode())

def web(req):
    url = f"https://{req.host}{req.path}"
    title = next((p["name"] for p in CONFIG["protocols"] if p["protocolUrl"] == url), req.host)
    html = f"<!DOCTYPE html><html><head><meta charset='utf-8'><title>{title}</title></head><body><h1>{title}</h1><p>{req.path}</p></body></html>"
    return 200, ("text/html; charset=utf-8", html.encode())

APP = {"/ntyyap/agmbrv/protocol/config/getConfig.json": get_config, "/ntyyap/agmbrv/feedback/add.json": feedback,
       "/ntyyap/agmbrv/configInfo/list.json": config_info, "/ntyyap/agmbrv/weather/getWeather.json": weather}

def app(req):
    fn = APP.get(req.path)
    if not fn: return 404, fail(404, "接口不存在")
    if req.command != "POST": return 405, fail(405, "请使用POST")
    return 200, fn(req)

HOSTS = {"app-api.service.example": app, "t-app-api.service.example": app, "api.kuyinyun.com": ring,
         "h5.protocol.example": web, "iring.diyring.cc": web,
         "pv.sohu.com": lambda r: cityjson(r) if r.path == "/cityjson" else (404, fail(404, "not found"))}

class Handler(BaseHTTPRequestHandler):
    protocol_version, timeout = "HTTP/1.1", 30

    def handle_any(self):
        self.host = (self.headers.get("Host") or "").split(":")[0].lower()
        u = urlsplit(self.path)
        self.path, self.query = u.path, {k: v[-1] for k, v in parse_qs(u.query).items()}
        try:
            n = int(self.headers.get("Content-Length") or 0)
            self.body = self.rfile.read(n) if n > 0 else b""
            status, out = HOSTS.get(self.host, lambda r: (404, fail(404, "unknown host")))(self)
        except Exception as e:
            status, out = 400, fail(400, f"bad request: {e}")
        ctype, data = out if isinstance(out, tuple) else (
            "application/json; charset=utf-8", json.dumps(out, ensure_ascii=False).encode())
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        if self.command != "HEAD":
            self.wfile.write(data)

    do_GET = do_POST = do_HEAD = handle_any

    def json(self):
        b = json.loads(self.body or b"{}")
        if not isinstance(b, dict): raise ValueError("JSON object expected")
        return b

    def form(self):
        return {k: v[-1] for k, v in parse_qs(self.body.decode()).items()}

    def log_message(self, fmt, *args):
        sys.stderr.write(f"{self.log_date_time_string()} {getattr(self, 'host', '-')} {fmt % args}\n")

class Server(ThreadingHTTPServer):
    daemon_threads = True

    def handle_error(self, request, client_address):
        sys.stderr.write(f"connection from {client_address[0]} failed: {sys.exc_info()[1]!r}\n")

def serve(port, ctx=None):
    srv = Server(("127.0.0.1", port), Handler)
    if ctx:
        srv.socket = ctx.wrap_socket(srv.socket, server_side=True, do_handshake_on_connect=False)
    threading.Thread(target=srv.serve_forever, daemon=True).start()
    return srv

if __name__ == "__main__":
    pem, key = (os.path.join(ROOT, "target", "server", n) for n in ("server.pem", "server.key"))
    if not (os.path.exists(pem) and os.path.exists(key)):
        subprocess.run(["bash", os.path.join(HERE, "cert.sh")], check=True)
    ctx = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    ctx.load_cert_chain(pem, key)
    ctx.set_alpn_protocols(["http/1.1"])
    serve(80), serve(443, ctx)
    print(f"stand-in server on 127.0.0.1:80 and :443, feedback store {STORE}", flush=True)
    threading.Event().wait()
