package com.dalvalio.sakura.http

/**
 * The page the phone opens from the QR code: one text box whose every change is sent as INPUT,
 * and a button (or the Enter key) that sends SUBMIT. The websocket lives on the same host and port.
 */
internal const val PHONE_INPUT_PAGE = """<!DOCTYPE html>
<html lang="zh-Hant"><head><meta charset="utf-8">
<meta name="viewport" content="width=device-width,initial-scale=1">
<title>Sakura 手機輸入</title></head>
<body style="font-family:sans-serif;margin:24px">
<form id="f"><input id="k" autofocus placeholder="輸入搜尋關鍵字" style="width:100%;font-size:20px;padding:8px">
<button style="margin-top:12px;font-size:20px;width:100%">搜尋</button></form>
<p id="s">連線中…</p>
<script>
var ws = new WebSocket("ws://" + location.host + "/ws");
var k = document.getElementById("k"), s = document.getElementById("s");
function send(op) { if (ws.readyState === 1) ws.send(JSON.stringify({operation: op, content: k.value})); }
ws.onopen = function () { s.textContent = "已連線到電視"; };
ws.onclose = function () { s.textContent = "已中斷連線，請重新整理"; };
k.oninput = function () { send("INPUT"); };
document.getElementById("f").onsubmit = function (e) { e.preventDefault(); send("INPUT"); send("SUBMIT"); };
</script></body></html>"""
