<%@ page contentType="text/html;charset=UTF-8" %>
<html>
<head>
<title>桌面</title>
<meta name="decorator" content="main">
</head>
<body>
<p>用户：<%= org.apache.shiro.SecurityUtils.getSubject().getPrincipal() %></p>
<a href="${pageContext.request.contextPath}/logout">退出</a>
</body>
</html>
