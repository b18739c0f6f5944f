#!/usr/bin/env python3
"""Stand-in of the housing provident fund centre's HTTP API, for running the app here.

Serves the URLs that the app calls on the hosts gjj.example, gjj-portal.example,
gjj-service.example and update-server.example (stubs/hosts maps them to 127.0.0.1),
on 127.0.0.1:80: UTF-8 form posts in, UTF-8 JSON out. Its data comes from stubs/data.json,
or from the file named as its first argument; log-ins, new passwords and submitted
questions are kept in memory while it runs.

    python3 stubs/server.py [data.json] [port]
"""
import json
import os
import secrets
import sys
import threading
from datetime import datetime
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
DATA = json.load(open(sys.argv[1] if len(sys.argv) > 1 else os.path.join(HERE, "data.json"), encoding="utf-8"))
LOCK = threading.Lock()
HASHES = {}  # personal account -> hash of its latest log-in


def page(items, form):
    """Cuts a list by page number (from 1) and page size."""
    index, size = int(form.get("index", "1")), int(form.get("page", "10"))
    return items[(index - 1) * size:index * size]


def account_by(key, value):
    return next((a for a in DATA["accounts"] if a[key] == value), None)


def login(form):
    acc = account_by("user", form.get("user"))
    if acc is None or acc["pas"] != form.get("pas"):
        return {"type": 0, "Msg": "登录名或者密码错误"}
    HASHES[acc["PersonalAccount"]] = secrets.token_hex(16)
    return {"type": 1, "Msg": "登录成功", "Hash": HASHES[acc["PersonalAccount"]],
            "PersonalAccount": acc["PersonalAccount"]}


def reset_password(form):
    acc = account_by("user", form.get("user"))
    if acc is None:
        return {"type": 0, "Msg": "账户不存在"}
    if acc["phone"] != form.get("num"):
        return {"type": 0, "Msg": "预留手机号与账户不符"}
    acc["pas"] = "%06d" % secrets.randbelow(1000000)
    print("SMS to %s: new password %s" % (acc["phone"], acc["pas"]), flush=True)
    return {"type": 1, "Msg": "新密码已发送到您的预留手机，请查收"}


def checked_account(form):
    acc = account_by("PersonalAccount", form.get("user"))
    if acc is not None and form.get("hash") and HASHES.get(acc["PersonalAccount"]) == form.get("hash"):
        return acc
    return None


def user_summary(form):
    acc = checked_account(form)
    if acc is None:
        return {"type": 1, "Flag": "0", "Message": "验证身份失败，请重新登录。"}
    return dict(acc["summary"], type=1, Flag="1", Message="")


def user_detail(form):
    acc = checked_account(form)
    return acc["details"] if acc else []


def news_cate(form):
    cate = DATA["news"].get(form.get("cateid") or "")
    if cate is None:
        return {"type": 0, "Msg": "分类不存在"}
    return {"type": 1, "list": [{"CateName": t["CateName"], "ListId": t["ListId"]} for t in cate["tabs"]]}


def news_list(form):
    cateid, listid = form.get("cateid"), form.get("listid")
    if cateid not in DATA["news"]:
        return {"type": 0, "Msg": "分类不存在"}
    items = [n for n in DATA["news"][cateid]["items"] if listid == "0" or n["ListId"] == listid]
    items.sort(key=lambda n: n["PublicDate"], reverse=True)
    return {"type": 1, "list": [{k: n[k] for k in ("NewsID", "NewsTitle", "PublicDate")} for n in page(items, form)]}


def news_detail(form):
    for cate in DATA["news"].values():
        for n in cate["items"]:
            if n["NewsID"] == form.get("newsid"):
                return {"type": 1, "NewsTitle": n["NewsTitle"], "NewsContent": n["NewsContent"],
                        "PublicDate": n["PublicDate"]}
    return {"type": 0, "Msg": "新闻不存在"}


def words(titles):
    return ",".join('"%s"' % t for t in titles)


def matching(word):
    return [k for k in DATA["knowledge"] if word and (word in k["KnowTitle"] or word in k["KnowContent"])]


def auto_keyword(form):
    word = form.get("word", "")
    return {"type": 1, "Words": words(k["KnowTitle"] for k in DATA["knowledge"] if word and word in k["KnowTitle"])}


def search_know(form):
    return [{"KnowID": k["KnowID"], "KnowTitle": k["KnowTitle"]} for k in page(matching(form.get("word", "")), form)]


def search_detail(form):
    k = next((k for k in DATA["knowledge"] if k["KnowID"] == form.get("KnowID")), None)
    if k is None:
        return {"type": 0, "Msg": "条目不存在"}
    return {"type": 1, "KnowTitle": k["KnowTitle"], "KnowContent": k["KnowContent"]}


QUESTION_FIELDS = {"Cardnumber": "身份证号码", "KnowType": "问题分类", "KnowContent": "问题描述",
                   "DeviceID": "设备号", "DeviceType": "设备类型", "DeviceToken": "推送标识"}


def send_question(form):
    for key, name in QUESTION_FIELDS.items():
        if not form.get(key):
            return {"type": 0, "Msg": name + "不能为空"}
    questions = DATA["questions"]
    ques = {k: form[k] for k in QUESTION_FIELDS}
    ques.update(QuesID=str(max([int(q["QuesID"]) for q in questions] + [0]) + 1),
                QuesContent=form["KnowContent"], QuesDate=datetime.now().strftime("%Y-%m-%d %H:%M:%S"))
    questions.append(ques)
    return {"type": 1, "Msg": "提交成功，请等待中心回复"}


def question_list(form):
    rows = [q for q in DATA["questions"] if q["DeviceID"] == form.get("deviceId")]
    rows.sort(key=lambda q: (q["QuesDate"], int(q["QuesID"])), reverse=True)
    return {"type": 1, "rows": [{k: q[k] for k in ("QuesID", "QuesContent", "QuesDate")} for q in rows]}


def question_detail(form):
    q = next((q for q in DATA["questions"] if q["QuesID"] == form.get("quesid")), None)
    if q is None:
        return {"type": 0, "Msg": "问题不存在"}
    reply = {k: q.get(k, "") for k in ("ReplyDate", "ReplyBy", "ReplyContent")}
    return dict(reply, type=1, QuesDate=q["QuesDate"], QuesContent=q["QuesContent"])


ROUTES = {
    ("gjj-portal.example", "/api/GetDataHandler.ashx", "Login"): login,
    ("gjj.example", "/api/GetDataHandler.ashx", "resetPas"): reset_password,
    ("gjj-portal.example", "/api/GetDataHandler.ashx", "userSummer"): user_summary,
    ("gjj-portal.example", "/api/GetDataHandler.ashx", "userDetail"): user_detail,
    ("gjj-portal.example", "/api/GetDataHandler.ashx", "orginfo"): lambda form: dict(DATA["orginfo"], type=1),
    ("gjj.example", "/api/GetDataHandler.ashx", "getNewsCate"): news_cate,
    ("gjj.example", "/api/GetDataHandler.ashx", "getNewsList"): news_list,
    ("gjj.example", "/api/GetDataHandler.ashx", "GetNewDetail"): news_detail,
    ("gjj.example", "/api/api/About", None): lambda form: dict(DATA["about"], type=1),
    ("gjj.example", "/api/GetDataHandler.ashx", "SearchDetail"): search_detail,
    ("gjj.example", "/api/GetDataHandler.ashx", "GetKnowCate"): lambda form: DATA["knowCate"],
    ("gjj.example", "/api/SendDataHandler.ashx", None): send_question,
    ("gjj-service.example", "/api/GetDataHandler.ashx", "SearchHotText"): lambda form: {"type": 1, "Words": words(DATA["hotWords"])},
    ("gjj-service.example", "/api/GetDataHandler.ashx", "autoKeyword"): auto_keyword,
    ("gjj-service.example", "/api/GetDataHandler.ashx", "SearchKnow"): search_know,
    ("gjj-service.example", "/api/GetDataHandler.ashx", "GetQuesList"): question_list,
    ("gjj-service.example", "/api/GetDataHandler.ashx", "GetQuesDetail"): question_detail,
    ("update-server.example", "/updateapp/update.txt", None): lambda form: DATA["version"],
}


class Handler(BaseHTTPRequestHandler):
    def handle_request(self, form):
        url = urlsplit(self.path)
        host = (self.headers.get("Host") or "").split(":")[0]
        route = ROUTES.get((host, url.path, parse_qs(url.query).get("type", [None])[0]))
        if route is None:
            self.send_error(404)
            return
        with LOCK:
            body = json.dumps(route(form), ensure_ascii=False).encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        self.handle_request({})

    def do_POST(self):
        text = self.rfile.read(int(self.headers.get("Content-Length") or 0)).decode("utf-8")
        self.handle_request({k: v[0] for k, v in parse_qs(text).items()})


if __name__ == "__main__":
    port = int(sys.argv[2]) if len(sys.argv) > 2 else 80
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
